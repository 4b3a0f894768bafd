/*
 * Stores three SDK settings as String fields, each with a getter and setter. The class implements
 * Serializable, and every field is a String.
 */
package com.selrotra.bspaymentplaformsdk.entity;

import java.io.Serializable;

/**
 * @Description: SDK配置实体类
 */
public class BsSdkConfigEntity implements Serializable {
    public String serverUrl;
    public String longConUrl;
    /**
     * refreshLate is kept as text with no unit or range check. A caller needing a number must
     * parse it and handle null.
     */
    public String refreshLate;

    public String getLongConUrl() {
        return longConUrl;
    }

    public String getRefreshLate() {
        return refreshLate;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setLongConUrl(String longConUrl) {
        this.longConUrl = longConUrl;
    }

    public void setRefreshLate(String refreshLate) {
        this.refreshLate = refreshLate;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
