/*
 * Serializable wrapper for one QR code string; getQrcode and setQrcode reach the qrCode field
 * despite the differing case.
 */
package com.selrotra.bspaymentplaformsdk.entity;

import java.io.Serializable;

public class BsGeneratePayCodeBean implements Serializable{
    public String qrCode;

    public String getQrcode() {
        return qrCode;
    }

    public void setQrcode(String qrcode) {
        this.qrCode = qrcode;
    }
}
