/*
 * Serializable request wrapper carrying a data payload and its signature, with accessors and a
 * toString assembled through TextHelper.
 */
package com.selrotra.bspaymentplaformsdk.entity;

import app.util2.TextHelper;

import java.io.Serializable;

public class BsOfflineCodeLogRequestEntity implements Serializable {
    public String data;    //	请求报文内容

    public String sign;    //	签名
    public String getData() {
        return data;
    }

    public String getSign() {
        return sign;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // The literal pieces given to TextHelper are laid out to produce
        // BsOfflineCodeLogRequestEntity{data='…', sign='…'}, with each value between single
        // quotes.
        final StringBuilder sb = TextHelper.newBuilder("BsOfflineCodeLogRequestEntity{data='");
        TextHelper.appendMixed(sb, data, '\'', ", sign='");
        return TextHelper.appendStringCharChar(sb, sign, '\'', '}');
    }
}
