/*
 * Holds a QR code reply in a uniform shape: code contents, bank identifier and title, an expiry
 * value, a code type, business status fields and a sign string. Fields are public with matching
 * accessors, and nothing here checks or derives any value.
 */
package com.selrotra.bspaymentplaformsdk.entity;

/**
 * @Description: 统一方式获取各渠道二维码内容实体
 */
public class BsUnipayCodeBean {
    public String qrcode;
    public String paymentCode;
    public String bankId;
    /**
     * expiryTime is the only int field, so an unset or absent value reads as 0 rather than null.
     * This class fixes no unit for it, and a reader cannot tell an unset value from a real 0.
     */
    public int expiryTime;
    public String bankTitle;
    public String qrcodeType;
    public String bizCode;
    public String bizMsg;
    public String bizUrl;
    /**
     * sign is stored as received; no member here computes or verifies it.
     */
    public String sign;

    public String getBankId() {
        return bankId;
    }

    public String getBankTitle() {
        return bankTitle;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getBizMsg() {
        return bizMsg;
    }

    public String getBizUrl() {
        return bizUrl;
    }

    public int getExpiryTime() {
        return expiryTime;
    }

    public String getPaymentCode() {
        return paymentCode;
    }
    public String getQrcode() {
        return qrcode;
    }

    public String getQrcodeType() {
        return qrcodeType;
    }

    public String getSign() {
        return sign;
    }
    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankTitle(String bankTitle) {
        this.bankTitle = bankTitle;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setBizMsg(String bizMsg) {
        this.bizMsg = bizMsg;
    }

    public void setBizUrl(String bizUrl) {
        this.bizUrl = bizUrl;
    }

    public void setExpiryTime(int expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setQrcodeType(String qrcodeType) {
        this.qrcodeType = qrcodeType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
