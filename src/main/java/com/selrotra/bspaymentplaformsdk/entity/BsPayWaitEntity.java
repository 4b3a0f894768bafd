/*
 * Holds eleven Strings for payment-wait data: title, amount, entry and exit stations and times,
 * total time, message, description, picture and button text, each with a getter and setter. It
 * does not implement Serializable.
 */
package com.selrotra.bspaymentplaformsdk.entity;

public class BsPayWaitEntity {

    public String title;
    /**
     * Amount kept as a String, so formatting and parsing are left to callers.
     */
    public String amt;
    public String inTime;
    /**
     * Also a String; no unit or format is enforced here.
     */
    public String totalTime;
    public String msg;
    public String desc;
    public String pic;
    public String inStation;
    public String outTime;
    /**
     * The only field whose accessors use another name: getButtonValue and setButtonValue.
     */
    public String btnValue;
    public String outStation;

    public String getAmt() {
        return amt;
    }

    public String getButtonValue() {
        return btnValue;
    }

    public String getDesc() {
        return desc;
    }

    public String getInStation() {
        return inStation;
    }

    public String getInTime() {
        return inTime;
    }

    public String getMsg() {
        return msg;
    }

    public String getOutStation() {
        return outStation;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setButtonValue(String btnValue) {
        this.btnValue = btnValue;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setInStation(String inStation) {
        this.inStation = inStation;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOutStation(String outStation) {
        this.outStation = outStation;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }
}
