/*
 * Handles the face-verification SDK's response map by reading its resultStatus entry, then either
 * sets a flag on the auth activity or has it query the certification result right away.
 */
package app.auth.watch;

import android.text.TextUtils;

import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.pingan.smartcity.iyixing.activities.auth.AuthActivity;

import java.util.Map;

/**
 * 支付宝刷脸回调
 */
public class AuthCallback implements ICallback {
    public final AuthActivity activity;

    public AuthCallback(AuthActivity authActivity) {
        this.activity = authActivity;
    }

    @Override
    public void onResponse(Map<String, String> params) {
        try {
            String resultStatus = params.get("resultStatus");
            String result = params.get("result");
            // resultStatus 为 9001 时仅做标记，其余情况均调接口查询认证结果
            if (TextUtils.equals("9001", resultStatus)) {
                activity.pendingQuery = true;
            } else if (TextUtils.equals("9000", resultStatus)) {
                activity.queryCertifyResult();
            } else {
                activity.queryCertifyResult();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
