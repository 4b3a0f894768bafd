package com.pingan.smartcity.iyixing.framework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.NetWorkErrorActivity;

import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.util.common.CommonUtils;
import app.util4.AppUtilsKt;
import app.util5.prefs.UserPrefs;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Base of the newer screens. It keeps everything of the app-wide base (loading dialog, replies
 * through mHandler to onPostHandle, status bar, activity list) and adds the wait-dialog calls and
 * the silent openId login that AppUtilsKt.openModule asks for through the static instance.
 */
public class BaseActivity extends com.ixlavik.intelligenceportal.BaseActivity {

    /**
     * The screen created or resumed last.
     */
    public static BaseActivity instance;

    /**
     * The module that autoLogin opens once the openId check has answered.
     */
    public String pendingMenuCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        instance = this;
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the loading dialog; with notCancel the back key cannot close it.
     */
    public void showWaitDialog(boolean notCancel) {
        if (mPopupDialog != null && !mPopupDialog.isShowing() && !isFinishing()) {
            mPopupDialog.setCancelable(!notCancel);
            mPopupDialog.show();
        }
    }

    public void dismissWaitDialog() {
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
    }

    /**
     * Checks the openId kept from the last login (request 100134) and, when it is still valid,
     * stores the new tokens and opens the module. A network failure opens the retry screen; any
     * other failure forgets the openId and opens the module, which then asks for a login.
     */
    public void autoLogin(String menuCode) {
        pendingMenuCode = menuCode;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("grant_type", "password");
        params.put("openid", UserPrefs.getInstance(this).getValue("user_openid"));
        params.put("registId", ZjsyApplication.latestBuild);
        params.put("t", AppUtilsKt.getTimestamp());
        params.put("sign_type", "md5");
        params.put("sign", CommonUtils.md5Hex(AppUtilsKt.buildSignString(params)));
        new HttpRequester(this, autoLoginHandler).sendRequest(100134, params);
        showWaitDialog(true);
    }

    public Handler autoLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!(msg.obj instanceof ApiResult)) {
                return;
            }
            dismissWaitDialog();
            ApiResult result = (ApiResult) msg.obj;
            UserPrefs prefs = UserPrefs.getInstance(getApplicationContext());
            if (!AppUtilsKt.isSuccessCode(result.code)) {
                if (result.code == -100001) {
                    Intent intent = new Intent(BaseActivity.this, NetWorkErrorActivity.class);
                    intent.putExtra("key", pendingMenuCode);
                    startActivity(intent);
                } else {
                    prefs.putValue("user_openid", "");
                    AppUtilsKt.openModule(BaseActivity.this, pendingMenuCode);
                }
                return;
            }
            JSONObject body = result.rawJson == null ? null : result.rawJson.optJSONObject("body");
            if (body != null) {
                String[] keys = {"gestureCipher", "openid", "expire", "accessToken", "tokenType",
                        "gestureEnabled", "refreshToken"};
                for (String key : keys) {
                    prefs.putValue("user_" + key, body.optString(key));
                }
                prefs.putValue("user_id", body.optString("userId"));
                prefs.putUserValue("isAuth", body.optString("isAuth"));
                prefs.putValue("triggerFaceAuthTip", body.optString("triggerFaceAuthTip"));
                IpApplication.getInstance().setUserId(body.optString("userId"));
                ZjsyApplication.instance2.setUserType2("0".equals(body.optString("isAuth")) ? "-1" : "0");
            }
            RecordManager.getInstance(BaseActivity.this).addRecord("loginSuccess", "", "");
            ZjsyApplication.instance2.sendMainMessage(3, "");
            ZjsyApplication.instance2.sendMainMessage(2, "");
            AppUtilsKt.openModule(BaseActivity.this, pendingMenuCode);
        }
    };
}
