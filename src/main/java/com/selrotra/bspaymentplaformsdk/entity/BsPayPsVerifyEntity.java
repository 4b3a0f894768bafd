/*
 * Serializable verification result of five Strings, lockState, title, payPwd, certNo and sign,
 * each exposed by a plain getter and setter, with no values enforced for lockState.
 */
package com.selrotra.bspaymentplaformsdk.entity;

import java.io.Serializable;

/**
 * 支付密码验证结果
 */

public class BsPayPsVerifyEntity implements Serializable{

    public String  lockState;  //	锁定状态

    public String  title;

    public String  payPwd;

    public String  certNo;

    /**
     * Held as received; nothing here computes or verifies it.
     */
    public String  sign;

    public String getCertNo() {
        return certNo;
    }

    public String getLockState() {
        return lockState;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public String getSign() {
        return sign;
    }

    public String getTitle() {
        return title;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public void setLockState(String lockState) {
        this.lockState = lockState;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
