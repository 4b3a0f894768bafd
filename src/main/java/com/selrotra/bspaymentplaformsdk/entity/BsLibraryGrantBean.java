/*
 * Holds four String results, a business code, message, URL and extra data, each with a plain
 * getter and setter. Unlike some entities here it does not implement Serializable, so it cannot
 * travel as a Serializable Intent extra.
 */
package com.selrotra.bspaymentplaformsdk.entity;

/**
 * 数字图书馆
 */
public class BsLibraryGrantBean {
    public String bizCode;
    public String bizMsg;
    public String bizUrl;
    /**
     * Opaque string; nothing in this class parses it.
     */
    public String otherData;

    public String getBizCode() {
        return bizCode;
    }

    public String getBizMsg() {
        return bizMsg;
    }

    public String getBizUrl() {
        return bizUrl;
    }

    public String getOtherData() {
        return otherData;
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

    public void setOtherData(String otherData) {
        this.otherData = otherData;
    }
}
