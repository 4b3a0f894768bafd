// Stand-in for the Alipay SDK (com.alipay.sdk): the result of a pay started from a web page; the app hands it to the page as JSON (Gson), returnUrl included.
package com.alipay.sdk.util;

public class H5PayResultModel {
    private final String resultCode;
    private final String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }
}
