/*
 * Collects thirty String values for one payment record: a result code and messages, trip, station
 * and time details, amounts, merchant and payment-way identifiers, order and trade keys, button,
 * picture and display texts, and a temporary token. Every field is public and has a getter and
 * setter that only read or write it, so the object can be filled either way. Nothing is parsed,
 * validated or derived, and any field the sender omits stays null.
 */
package com.selrotra.bspaymentplaformsdk.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class structure. Adding,
 * removing or renaming any field changes it, and copies serialized before the change no longer
 * read back. Because every field is a String, the whole object serializes without extra handling.
 */
public class BsWaitPayCodeBean implements Serializable {

    /**
     * rstCode, msg and failMsg are separate fields, and nothing here ties a given rstCode to
     * either message.
     */
    public String rstCode;
    public String msg;
    /**
     * inTime, outTime and totalTime are kept as text, and none is derived from the others.
     * totalTime is whatever was supplied and is not checked against the two times.
     */
    public String inTime;
    public String title;
    public String inStation;
    public String outTime;
    public String desc;
    public String paywayShortId;
    /**
     * amt and discountAmt are Strings with no numeric check. Arithmetic on them needs parsing, and
     * a null or non-numeric value is passed through unchanged.
     */
    public String amt;
    public String sucPic;
    public String discountAmt;
    public String tripNo;
    public String cacheId;
    /**
     * btn and btnValue are two independent Strings; the class does not relate one to the other.
     */
    public String btn;
    public String tradeNo;
    public String merchantName;
    public String outStation;
    /**
     * orderPayKey, cacheId and tradeNo are stored and returned as is; no member builds, checks or
     * clears them.
     */
    public String orderPayKey;
    public String totalTime;
    public String btnValue;
    /**
     * paywayId and paywayShortId have no enforced link, so one may be set while the other stays
     * null.
     */
    public String paywayId;
    public String tripTypePic;//行程类型图标
    public String merchantIcon;//商户图标
    public String failMsg;
    public String vcardType;
    public String bizMsg;

    public String bizUrl;

    public String showAccountNo;
    /**
     * tmpToken stays on the object until setTmpToken replaces it; nothing here expires or clears
     * it.
     */
    public String tmpToken;//临时token
    public String qrcodeType;
    /**
     * Getters come first, then setters, each group in alphabetical order rather than field order.
     * A new field needs its pair added by hand; without it, only direct field access reaches the
     * value.
     */
    public String getAmt() {
        return amt;
    }

    public String getBizMsg() {
        return bizMsg;
    }

    public String getBizUrl() {
        return bizUrl;
    }

    public String getBtn() {
        return btn;
    }

    public String getBtnValue() {
        return btnValue;
    }

    public String getCacheId() {
        return cacheId;
    }

    public String getDesc() {
        return desc;
    }

    public String getDiscountAmt() {
        return discountAmt;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public String getInStation() {
        return inStation;
    }

    public String getInTime() {
        return inTime;
    }

    public String getMerchantIcon() {
        return merchantIcon;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderPayKey() {
        return orderPayKey;
    }

    public String getOutStation() {
        return outStation;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getPaywayId() {
        return paywayId;
    }

    public String getPaywayShortId() {
        return paywayShortId;
    }

    public String getQrcodeType() {
        return qrcodeType;
    }

    public String getRstCode() {
        return rstCode;
    }

    public String getShowAccountNo() {
        return showAccountNo;
    }

    public String getSucPic() {
        return sucPic;
    }

    public String getTitle() {
        return title;
    }

    public String getTmpToken() {
        return tmpToken;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getTripNo() {
        return tripNo;
    }

    public String getTripTypePic() {
        return tripTypePic;
    }

    public String getVcardType() {
        return vcardType;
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

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public void setBtnValue(String btnValue) {
        this.btnValue = btnValue;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDiscountAmt(String discountAmt) {
        this.discountAmt = discountAmt;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public void setInStation(String inStation) {
        this.inStation = inStation;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setMerchantIcon(String merchantIcon) {
        this.merchantIcon = merchantIcon;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderPayKey(String orderPayKey) {
        this.orderPayKey = orderPayKey;
    }

    public void setOutStation(String outStation) {
        this.outStation = outStation;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setPaywayId(String paywayId) {
        this.paywayId = paywayId;
    }

    public void setPaywayShortId(String paywayShortId) {
        this.paywayShortId = paywayShortId;
    }

    public void setQrcodeType(String qrcodeType) {
        this.qrcodeType = qrcodeType;
    }

    public void setRstCode(String rstCode) {
        this.rstCode = rstCode;
    }

    public void setShowAccountNo(String showAccountNo) {
        this.showAccountNo = showAccountNo;
    }

    public void setSucPic(String sucPic) {
        this.sucPic = sucPic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTmpToken(String tmpToken) {
        this.tmpToken = tmpToken;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setTripNo(String tripNo) {
        this.tripNo = tripNo;
    }

    public void setTripTypePic(String tripTypePic) {
        this.tripTypePic = tripTypePic;
    }

    public void setVcardType(String vcardType) {
        this.vcardType = vcardType;
    }
}
