/*
 * Plain holder for one notification: ids, status, type, push time, title, url, body text and a
 * module key. Each is a String with a matching getter and setter, and nothing here validates or
 * parses them.
 */
package com.pingan.smartcity.iyixing.model.main.city;

/**
 * 通知信息
 */
public class NoticeInfo {

    public String id;
    public String msgId;
    /**
     * Status is a free string, and this class defines no allowed values, so callers must agree on
     * them.
     */
    public String msgStatus;
    public String msgType;
    /**
     * Kept as the raw string, so ordering notices by time needs parsing; comparing these strings
     * directly is only textual.
     */
    public String pushTime;
    public String title;
    public String url;
    public String context;
    public String moudleKey;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getMoudleKey() {
        return moudleKey;
    }

    public void setMoudleKey(String moudleKey) {
        this.moudleKey = moudleKey;
    }
}
