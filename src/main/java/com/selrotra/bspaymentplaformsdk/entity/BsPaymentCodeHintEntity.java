/*
 * Holds eight Strings for a payment-code prompt: amount, business message and URL, button text,
 * merchant icon and name, result code and trade number, each with a getter and setter. It does not
 * implement Serializable.
 */
package com.selrotra.bspaymentplaformsdk.entity;

public class BsPaymentCodeHintEntity {
    /**
     * Kept as a String, so any numeric formatting or parsing is up to callers.
     */
    public String amt;
    public String bizMsg;
    public String  bizUrl;
    public String btnValue;
    public String merchantIcon;
    public String merchantName;
    /**
     * Never compared in this class; any meaning of its values lies with callers.
     */
    public String rstCode;
    public String tradeNo;

    public String getAmt() {
        return amt;
    }

    public String getBizMsg() {
        return bizMsg;
    }

    public String getBizUrl() {
        return bizUrl;
    }

    public String getBtnValue() {
        return btnValue;
    }

    public String getMerchantIcon() {
        return merchantIcon;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getRstCode() {
        return rstCode;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setBizMsg(String bizMsg) {
        this.bizMsg = bizMsg;
    }

    public void setBizUrl(String bizUrl) {
        this.bizUrl = bizUrl;
    }

    public void setBtnValue(String btnValue) {
        this.btnValue = btnValue;
    }

    public void setMerchantIcon(String merchantIcon) {
        this.merchantIcon = merchantIcon;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setRstCode(String rstCode) {
        this.rstCode = rstCode;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
