package com.selrotra.bspaymentplaformsdk.entity;

import java.io.Serializable;

// "更多设置"菜单的一项
public class BsGetMoreSetting implements Serializable {

    public String name;
    // 菜单图标地址
    public String iconUrl;
    /**
     * "1" opens bizUrl as a web page, "2" runs the native menu named by code.
     */
    public String type;

    public String bizUrl;

    public String code;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getType() {
        return type;
    }

    public String getBizUrl() {
        return bizUrl;
    }

    public String getCode() {
        return code;
    }
}
