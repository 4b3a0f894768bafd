/*
 * Holds the reply to a QR-code authorization status query as six String fields. Each field can be
 * used directly or through its getter and setter. Nothing is parsed or checked, so a field the
 * reply lacks stays null.
 */
package com.selrotra.bspaymentplaformsdk.entity;

import java.io.Serializable;

/**
 * @Description: 二维码授权状态查询返回实体类
 */
public class BsQrCodeAuthBean implements Serializable {

    /**
     * authStatus: 签约状态
     * authType: 渠道类型
     * agreementNoteUrl: 签约协议地址
     * authUrl: 渠道签约地址
     * token: 临时Token
     * authMsg: 签约信息
     */
    public String authStatus;
    /**
     * The class implements Serializable but declares no serialVersionUID, so Java computes one
     * from the class shape. Adding, removing or renaming any of these fields changes that value.
     */
    public String authType;
    public String agreementNoteUrl;
    public String authUrl;
    public String token;
    public String authMsg;

    /**
     * Accessors come as getter and setter pairs in alphabetical order, not in the field order
     * above. Each one only reads or writes its one field.
     */
    public String getAgreementNoteUrl() {
        return agreementNoteUrl;
    }

    public String getAuthMsg() {
        return authMsg;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getAuthType() {
        return authType;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getToken() {
        return token;
    }
    public void setAgreementNoteUrl(String agreementNoteUrl) {
        this.agreementNoteUrl = agreementNoteUrl;
    }
    public void setAuthMsg(String authMsg) {
        this.authMsg = authMsg;
    }
    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }
    public void setAuthType(String authType) {
        this.authType = authType;
    }
    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }
    public void setToken(String token) {
        this.token = token;
    }
}
