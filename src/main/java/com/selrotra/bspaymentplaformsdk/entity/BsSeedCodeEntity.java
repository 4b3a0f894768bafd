/*
 * Holds the data returned when the app fetches a QR code: an identifier, certificate and key
 * material, generation timing values, a version, a user tag, card data, a pay type and a
 * generation mode, all as Strings. Each field is public with a getter and setter. toString prints
 * every field but hides the key's value.
 */
package com.selrotra.bspaymentplaformsdk.entity;

import java.io.Serializable;

/**
 * @description: APP获取二维码返回实体类
 */
public class BsSeedCodeEntity implements Serializable {

    /**
     * All eleven fields are Strings, including counters and periods such as createCodeMaxValue and
     * createCodeFrequency. Callers must parse them and handle null or malformed text themselves.
     * The class implements Serializable with no serialVersionUID, so changing the field set
     * changes the computed one.
     */
    public String seedCodeId;//二维码唯一ID
    public String platformCertificate;//平台CA公钥证书
    /**
     * Only toString masks this field; getPrivateKey and direct field access return the stored
     * value unchanged.
     */
    public String privateKey;//平台私钥
    public String platformCertificateIndate;//平台CA证书有效期
    public String createCodeMaxValue;//生成二维码计时器最大值
    public String createCodeFrequency;//二维码更新周期
    public String versionCode;//二维码版本号
    public String userTag;//用户标识
    public String cardInfo;
    public String payType;//支付方式
    public String cretatCodeMode;//二维码生成方式

    /**
     * Accessors are listed alphabetically rather than in field order, and each one only reads or
     * writes its own field.
     */
    public String getCardInfo() {
        return cardInfo;
    }

    public String getCreateCodeFrequency() {
        return createCodeFrequency;
    }

    public String getCreateCodeMaxValue() {
        return createCodeMaxValue;
    }

    public String getCretatCodeMode() {
        return cretatCodeMode;
    }

    public String getPayType() {
        return payType;
    }

    public String getPlatformCertificate() {
        return platformCertificate;
    }

    public String getPlatformCertificateIndate() {
        return platformCertificateIndate;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getSeedCodeId() {
        return seedCodeId;
    }

    public String getUserTag() {
        return userTag;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setCreateCodeFrequency(String createCodeFrequency) {
        this.createCodeFrequency = createCodeFrequency;
    }

    public void setCreateCodeMaxValue(String createCodeMaxValue) {
        this.createCodeMaxValue = createCodeMaxValue;
    }

    public void setCretatCodeMode(String cretatCodeMode) {
        this.cretatCodeMode = cretatCodeMode;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPlatformCertificate(String platformCertificate) {
        this.platformCertificate = platformCertificate;
    }

    public void setPlatformCertificateIndate(String platformCertificateIndate) {
        this.platformCertificateIndate = platformCertificateIndate;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public void setSeedCodeId(String seedCodeId) {
        this.seedCodeId = seedCodeId;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Lists every field in declaration order, each value in single quotes with the private key
     * masked, and a null field prints as null. A field added to the class must be added here to appear.
     */
    @Override
    public String toString() {
        // The two kinds of null print differently. For example, a null seedCodeId prints as
        // seedCodeId='null' with quotes, because null is concatenated between them, while a null
        // privateKey prints as privateKey=null without quotes. A privateKey of "abc" prints as
        // privateKey='***'.
        return "BsSeedCodeEntity{" +
                "seedCodeId='" + seedCodeId + '\'' +
                ", platformCertificate='" + platformCertificate + '\'' +
                ", privateKey=" + (privateKey == null ? "null" : "'***'") +
                ", platformCertificateIndate='" + platformCertificateIndate + '\'' +
                ", createCodeMaxValue='" + createCodeMaxValue + '\'' +
                ", createCodeFrequency='" + createCodeFrequency + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", userTag='" + userTag + '\'' +
                ", cardInfo='" + cardInfo + '\'' +
                ", payType='" + payType + '\'' +
                ", cretatCodeMode='" + cretatCodeMode + '\'' +
                '}';
    }
}
