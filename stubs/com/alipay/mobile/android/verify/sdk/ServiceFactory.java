// Stand-in for the Alipay identity-verify SDK: the face check runs in Alipay, which is not here, so it answers cancelled (6001) unless a test sets another answer.
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.mobile.android.verify.sdk.interfaces.IService;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {
    /** The resultStatus every verification answers; only a test may set another one. */
    public static String resultStatus = "6001";

    public static IService build() {
        return new IService() {
            @Override
            public String getBizCode(Context context) {
                return "FACE_SDK";
            }

            @Override
            public void startService(Activity activity, JSONObject request, final ICallback callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> response = new HashMap<>();
                        response.put("resultStatus", resultStatus);
                        response.put("result", "");
                        callback.onResponse(response);
                    }
                });
            }
        };
    }
}
