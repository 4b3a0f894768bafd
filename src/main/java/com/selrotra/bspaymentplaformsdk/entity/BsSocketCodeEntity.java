/*
 * Wraps a single String, asyncToken, with a public field and accessors; it is null until set.
 */
package com.selrotra.bspaymentplaformsdk.entity;

/**
 * @Description: Socket秘钥实体类
 */
public class BsSocketCodeEntity {


    /**长连接标识*/

    public String asyncToken;

    public String getAsyncToken() {
        return asyncToken;
    }
    public void setAsyncToken(String asyncToken) {
        this.asyncToken = asyncToken;
    }
}
