/*
 * Holds a wallet balance query result as five Strings, with public fields and matching accessors.
 * Unlike several sibling beans, it does not implement Serializable.
 */
package com.selrotra.bspaymentplaformsdk.entity;

/**
 * @Description: 钱包余额查询返回实体类
 */
public class BsQueryWalletBlanceBean {

    /**
     * balance: 钱包余额
     * titleNote: 钱包头部说明
     * walletNote: 钱包尾部说明
     * urlFlag: 跳转规则
     * url: 跳转地址
     */
    public String balance;
    public String titleNote;
    public String walletNote;
    /**
     * urlFlag and url are independent fields, and nothing here ties one to the other, so either
     * may be set alone.
     */
    public String urlFlag;
    public String url;

    /**
     * balance comes back exactly as stored text. Arithmetic or comparison needs the caller to
     * parse it, and a null or non-numeric value passes through unchanged.
     */
    public String getBalance() {
        return balance;
    }

    public String getTitleNote() {
        return titleNote;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlFlag() {
        return urlFlag;
    }

    public String getWalletNote() {
        return walletNote;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setTitleNote(String titleNote) {
        this.titleNote = titleNote;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlFlag(String urlFlag) {
        this.urlFlag = urlFlag;
    }

    public void setWalletNote(String walletNote) {
        this.walletNote = walletNote;
    }
}
