// Stand-in for the Alipay identity-verify SDK: the face check runs in Alipay, which is not here, so it answers cancelled (6001) unless a test sets another answer; a passed one (9000) completes the certification at the request's url first.
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.mobile.android.verify.sdk.interfaces.IService;

import app.net.ServerAddress;

import java.net.HttpURLConnection;
import java.net.URL;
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
            public void startService(Activity activity, final JSONObject request, final ICallback callback) {
                final String status = resultStatus;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(status)) {
                            try {
                                HttpURLConnection page = (HttpURLConnection) new URL(ServerAddress.apply(request.getString("url"))).openConnection();
                                page.getResponseCode();
                                page.disconnect();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, String> response = new HashMap<>();
                                response.put("resultStatus", status);
                                response.put("result", "");
                                callback.onResponse(response);
                            }
                        });
                    }
                }).start();
            }
        };
    }
}
