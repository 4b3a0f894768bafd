/*
 * Holds one payment-method entry: a display name, masked account number, a count, and mode and
 * type strings, as public fields with plain getters and setters.
 */
package com.selrotra.bspaymentplaformsdk.entity;

public class BsAddPayWayBean {
    public String name;	//	展示名称
    public String showAccountNo;	//	脱敏帐号
    /**
     * The only primitive field, so it reads 0 when unset where the String fields read null.
     */
    public int totalNum;
    public String paywayMode;
    public String paywayType;


    public String getName() {
        return name;
    }

    public String getPaywayMode() {
        return paywayMode;
    }

    public String getPaywayType() {
        return paywayType;
    }

    public String getShowAccountNo() {
        return showAccountNo;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaywayMode(String paywayMode) {
        this.paywayMode = paywayMode;
    }

    public void setPaywayType(String paywayType) {
        this.paywayType = paywayType;
    }

    public void setShowAccountNo(String showAccountNo) {
        this.showAccountNo = showAccountNo;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
