/*
 * Serializable payment-channel record with a display name, short number, internal id, icon URL and
 * request URL, each a String with a getter and setter.
 */
package com.selrotra.bspaymentplaformsdk.entity;

import java.io.Serializable;

/**
 * 支付通道实体类
 */

public class BsPayWayBean implements Serializable{
     //渠道展示名称
     public String  channelShowName;
     /**
      * A separate field from channelId; neither is derived from the other here.
      */
     public String channelShortNo;
     //渠道内部编号
     public String channelId;

     public String iconUrl;

     /**
      * Stored as given; nothing here checks or builds the URL.
      */
     public String reqUrl;


    public String getChannelId() {
        return channelId;
    }

    public String getChannelShortNo() {
        return channelShortNo;
    }

    public String getChannelShowName() {
        return channelShowName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelShortNo(String channelShortNo) {
        this.channelShortNo = channelShortNo;
    }

    public void setChannelShowName(String channelShowName) {
        this.channelShowName = channelShowName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }
}
