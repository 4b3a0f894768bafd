/*
 * Serializable carrier for an external menu link's request method, URL and parameters, all plain
 * Strings with direct getters and setters.
 */
package com.selrotra.bspaymentplaformsdk.entity;

import java.io.Serializable;

// 外链菜单
public class BsExternalMenuEntity implements Serializable{

     public String reqMethod;
     //菜单地址
     public String reqUrl;

     /**
      * Kept as one String; nothing here splits, encodes or validates it.
      */
     public String reqParams;

    public String getReqMethod() {
        return reqMethod;
    }

    public String getReqParams() {
        return reqParams;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public void setReqMethod(String reqMethod) {
        this.reqMethod = reqMethod;
    }

    public void setReqParams(String reqParams) {
        this.reqParams = reqParams;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }
}
