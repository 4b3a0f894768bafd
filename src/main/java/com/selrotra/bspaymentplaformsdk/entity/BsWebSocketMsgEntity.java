/*
 * Holds a message with code, text fields, a URL and a nested data object holding station, line,
 * trip and time strings. All values are Strings or the nested object, with public fields and
 * accessors, and nothing is parsed or checked. The outer class is not Serializable while its
 * nested WebSocketMsgInfoEntity is, so writing an outer instance with ObjectOutputStream throws
 * NotSerializableException.
 */
package com.selrotra.bspaymentplaformsdk.entity;

import java.io.Serializable;

public class BsWebSocketMsgEntity {

    public String code;
    public String msg;
    public String title;
    public String content;
    /**
     * data stays null until set, so code reading fields through getData() must check it first.
     */
    public WebSocketMsgInfoEntity data;
    public String btnContent;
    public String url;

    public String getBtnContent() {
        return btnContent;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public WebSocketMsgInfoEntity getData() {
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

    public void setData(WebSocketMsgInfoEntity data) {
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
    /**
     * This class is static, so it can be created and serialized without an outer instance. It
     * declares no serialVersionUID, so the JVM derives one from its fields, and any field change
     * alters it.
     */
    public static class WebSocketMsgInfoEntity implements Serializable {

        public String inStationChs;
        public String inLineChs;
        public String tripNo;
        public String tripType;
        /**
         * inOut is a free String, and no set of allowed values is enforced here.
         */
        public String inOut;
        /**
         * inStationTime, outStationTime and outTime are three separate Strings; nothing here
         * orders or compares them.
         */
        public String inStationTime;
        public String outStationChs;
        public String outTime;
        public String outStationTime;

        public String getInLineChs() {
            return inLineChs;
        }

        public String getInOut() {
            return inOut;
        }

        /**
         * The accessors for inStationChs are named getInStation and setInStation. Bean tools that
         * go by accessor names therefore see a property called inStation, while tools that read
         * fields see inStationChs, so the two kinds of mapper use different keys for the same
         * value.
         */
        public String getInStation() {
            return inStationChs;
        }

        public String getInStationTime() {
            return inStationTime;
        }

        public String getOutStationChs() {
            return outStationChs;
        }

        public String getOutStationTime() {
            return outStationTime;
        }

        public String getOutTime() {
            return outTime;
        }

        public String getTripNo() {
            return tripNo;
        }

        public String getTripType() {
            return tripType;
        }

         public void setInLineChs(String inLineChs) {
             this.inLineChs = inLineChs;
         }

         public void setInStation(String inStationChs) {
             this.inStationChs = inStationChs;
         }

         public void setInStationTime(String inStationTime) {
             this.inStationTime = inStationTime;
         }

         public void setOutStationChs(String outStationChs) {
             this.outStationChs = outStationChs;
         }

         public void setOutStationTime(String outStationTime) {
             this.outStationTime = outStationTime;
         }

         public void setOutTime(String outTime) {
             this.outTime = outTime;
         }

         public void setTripNo(String tripNo) {
             this.tripNo = tripNo;
         }

         public void setTripType(String tripType) {
             this.tripType = tripType;
         }

        /**
         * This setter only assigns inOut, like the other setters.
         */
        public void setInOut(String s) {
            this.inOut = s;
        }
    }
}
