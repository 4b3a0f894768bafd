/*
 * Holds data for opening the city code: certificate number, state and type, a name, mobile number
 * and protocol URL. The name field is reached through getMemberName and setMemberName, so tools
 * that go by accessor names see memberName while tools that read fields see certName.
 */
package com.selrotra.bspaymentplaformsdk.entity;

/**
 * 开城市码
 */

public class BsOpenCityCodeBean {
    public String certNo;	//	证件号
    public String certState;
    public String certType;

    /**
     * Read and written only through the memberName accessors; there is no getCertName.
     */
    public String certName;
    public String mobile;	//	手机号
    public String protocolUrl;	//	协议


    public String getCertNo() {
        return certNo;
    }

    public String getCertState() {
        return certState;
    }

    public String getCertType() {
        return certType;
    }

    public String getMemberName() {
        return certName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public void setCertState(String certState) {
        this.certState = certState;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setMemberName(String memberName) {
        this.certName = memberName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }
}
