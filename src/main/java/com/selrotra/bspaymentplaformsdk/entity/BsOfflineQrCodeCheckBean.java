/*
 * Holds a mode string and a package string for the offline code check, as public fields with
 * getters and setters; it does not implement Serializable.
 */
package com.selrotra.bspaymentplaformsdk.entity;

/**
 * 脱机码
 */
public class BsOfflineQrCodeCheckBean {
//脱机模式
    public String qrcodeMode;
//脱机口令包
    public String qrcodePackage;

    public String getQrcodeMode() {
        return qrcodeMode;
    }

    public String getQrcodePackage() {
        return qrcodePackage;
    }

    public void setQrcodeMode(String qrcodeMode) {
        this.qrcodeMode = qrcodeMode;
    }

    public void setQrcodePackage(String qrcodePackage) {
        this.qrcodePackage = qrcodePackage;
    }
}
