/*
 * Serializable request body of six Strings for checking an offline code: offline id, payway short
 * id, user id, signature, vcardType and version, each with a plain getter and setter. Nothing here
 * builds or checks the sign; it is only stored.
 */
package com.selrotra.bspaymentplaformsdk.entity;

import java.io.Serializable;

public class BsOfflineCodeValidRequestEntity implements Serializable{
    public String offlineId;

    public String paywayShortId;	//	支付方式内部编号

    public String qrcodeUserId;	//	用户id

    public String sign;	//	签名信息

    /**
     * Stored as given, with no set of allowed values enforced.
     */
    public String vcardType;

    public String version;	//	二维码版本

    public String getOfflineId() {
        return offlineId;
    }

    public String getPaywayShortId() {
        return paywayShortId;
    }

    public String getQrcodeUserId() {
        return qrcodeUserId;
    }

    public String getSign() {
        return sign;
    }

    public String getVcardType() {
        return vcardType;
    }

    public String getVersion() {
        return version;
    }

    public void setOfflineId(String offlineId) {
        this.offlineId = offlineId;
    }

    public void setPaywayShortId(String paywayShortId) {
        this.paywayShortId = paywayShortId;
    }

    public void setQrcodeUserId(String qrcodeUserId) {
        this.qrcodeUserId = qrcodeUserId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setVcardType(String vcardType) {
        this.vcardType = vcardType;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
