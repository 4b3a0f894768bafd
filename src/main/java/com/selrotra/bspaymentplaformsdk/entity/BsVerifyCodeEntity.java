/*
 * Groups a boolean flag, a token, a scene title and URL, and two nested value objects: one for a
 * payment way and one for a notification message. The outer object holds references to the nested
 * objects, which stay null until set, so callers of getPayWayVO or getNotifyMsgVO must handle
 * null. Both nested classes are static, so they can be built on their own without an outer
 * instance. Every other value is a String that is neither parsed nor checked.
 */
package com.selrotra.bspaymentplaformsdk.entity;

public class BsVerifyCodeEntity {

    /**
     * checkFlag is a primitive boolean, so it defaults to false and can never be null. An unset
     * flag looks the same as an explicit false.
     */
    public boolean checkFlag;
    /**
     * This has the same name as the single field of BsSocketCodeEntity, but the two classes are
     * not linked in code.
     */
    public String asyncToken;
    public String sceneTitle;
    public String sceneUrl;
    public PayWayVOEntity payWayVO;
    public NotifyMsgVOEntity notifyMsgVO;

    public String getAsyncToken() {
        return asyncToken;
    }

    public NotifyMsgVOEntity getNotifyMsgVO() {
        return notifyMsgVO;
    }

    public PayWayVOEntity getPayWayVO() {
        return payWayVO;
    }

    public String getSceneTitle() {
        return sceneTitle;
    }

    public String getSceneUrl() {
        return sceneUrl;
    }

    /**
     * Named isCheckFlag rather than getCheckFlag, following the JavaBeans rule for primitive
     * boolean properties, so bean-based tools see a property called checkFlag.
     */
    public boolean isCheckFlag() {
        return checkFlag;
    }

    public void setAsyncToken(String asyncToken) {
        this.asyncToken = asyncToken;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

    public void setNotifyMsgVO(NotifyMsgVOEntity notifyMsgVO) {
        this.notifyMsgVO = notifyMsgVO;
    }

    public void setPayWayVO(PayWayVOEntity payWayVO) {
        this.payWayVO = payWayVO;
    }

    public void setSceneTitle(String sceneTitle) {
        this.sceneTitle = sceneTitle;
    }

    public void setSceneUrl(String sceneUrl) {
        this.sceneUrl = sceneUrl;
    }
    /**
     * Static nested value type for one payment way. Every field is a String, including weight, so
     * ordering by weight needs parsing first. Compared as text, "10" sorts before "9".
     */
    public static class PayWayVOEntity {

        public String channelId;
        public String channelShowName;
        public String channelShortNo;

        public String weight;
        public String iconUrl;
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

        public String getWeight() {
            return weight;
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

         public void setWeight(String weight) {
             this.weight = weight;
         }
     }
    /**
     * Uses the same field names as BsWebSocketMsgEntity, but here data is a plain String, where
     * that class holds a nested object. The two cannot be assigned to each other, and a copy
     * between them cannot move data across unchanged.
     */
    public static class NotifyMsgVOEntity {

        public String code;
        public String msg;
        public String title;
        public String content;
        public String btnContent;
        public String url;
        public String data;

        public String getBtnContent() {
            return btnContent;
        }

        public String getCode() {
            return code;
        }

        public String getContent() {
            return content;
        }

        public String getData() {
            return data;
        }

        public String getMsg() {
            return msg;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setBtnContent(String btnContent) {
            this.btnContent = btnContent;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
