// Stand-in for the Alipay SDK (com.alipay.sdk): there is no Alipay here, so every pay answers cancelled (6001) unless a test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The resultStatus every pay answers; only a test may set another one. */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Blocks like the real call (run it off the main thread) and answers the order unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(resultStatus) ? "用户取消" : "");
        return result;
    }

    /**
     * Takes over the Alipay pay pages of a web page (host alipay.com, or the alipays: scheme) and
     * answers them through the callback; any other address is left to the caller (false).
     */
    public boolean payInterceptorWithUrl(String url, boolean showPayLoading, final H5PayCallback callback) {
        if (url == null || !(url.startsWith("alipays:") || url.matches("^https?://([^/?#]*\\.)?alipay\\.com([/?#].*)?$"))) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(new H5PayResultModel(resultStatus, ""));
            }
        }).start();
        return true;
    }
}
