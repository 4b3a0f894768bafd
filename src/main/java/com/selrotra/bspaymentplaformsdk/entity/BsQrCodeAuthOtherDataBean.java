/*
 * Carries four display strings for an alternate signing data shape, each with a public field and
 * matching accessors. None is validated and each stays null until set.
 */
package com.selrotra.bspaymentplaformsdk.entity;

/**
 * @Description: 签约另类数据格式
 */
public class BsQrCodeAuthOtherDataBean {
    /**
     * The names title, btnValue and bizMsg also appear in BsWaitPayCodeBean, but neither class
     * refers to the other.
     */
    public String title;
    public String btnValue;
    public String pic;
    public String bizMsg;

    public String getBizMsg() {
        return bizMsg;
    }

    public String getBtnValue() {
        return btnValue;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public void setBizMsg(String bizMsg) {
        this.bizMsg = bizMsg;
    }

    public void setBtnValue(String btnValue) {
        this.btnValue = btnValue;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
