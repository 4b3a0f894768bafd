/*
 * Shows an error page for the module named by the key extra, with a back button and a retry
 * button. onCreate titles the page with that module's menu name, or the default title, and picks
 * the context that will later open the module. Retry sends a signed password-grant token request.
 * On success, onPostHandle stores the returned token fields in UserPrefs, sets the user type from
 * isAuth, messages the main screen and opens the module before finishing. On failure, the openid
 * and the reply code decide whether the module still opens.
 */
package com.pingan.smartcity.iyixing.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;

import app.util.common.CommonUtils;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.util5.prefs.UserPrefs;
import app.util4.AppUtilsKt;

import java.util.HashMap;

import org.json.JSONObject;

public class NetWorkErrorActivity extends BaseActivity implements View.OnClickListener {
    public RelativeLayout backLayout;
    public HttpRequester requestManager;
    public TextView titleText;
    public TextView retryButton;
    public String entryKey;
    /**
     * Context that opens the module after a successful retry; chosen in onCreate.
     */
    public Context targetContext;
    /**
     * Title shown when the key has no module entry.
     */
    public String pageTitle="看宜兴";
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
            switch(v.getId()){
            case R.id.city_back:
                finish();
                break;
            case R.id.btn_retry:



                // Get token
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("client_id", "YOUR_CLIENT_ID");
                params.put("client_secret", "YOUR_CLIENT_SECRET");
                params.put("grant_type", "password");
                params.put("openid", UserPrefs.getInstance(this).getValue("user_openid"));
                params.put("registId", ZjsyApplication.latestBuild);
                params.put("t", AppUtilsKt.getTimestamp());
                params.put("sign_type", "md5");
                params.put("sign", CommonUtils.md5Hex(AppUtilsKt.buildSignString(params)));
                requestManager.sendRequest(100134, params);
                // The dialog is dismissed at the start of onPostHandle for both success and
                // failure.
                showWaitDialog(true);

                break;
            default:
                break;


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_network);
        Intent intent = getIntent();
        entryKey = intent.getStringExtra("key");
        // When no module entry matches the key, pageTitle keeps its default.
        ZjsyCityModuleEntity zjsyCityModuleEntity = ZjsyApplication.instance.getCityModule(entryKey);
        if(zjsyCityModuleEntity!=null){
            pageTitle = zjsyCityModuleEntity.getMenuName();
        }
        requestManager = new HttpRequester(this, mHandler);
        backLayout = (RelativeLayout) findViewById(R.id.city_back);
        titleText = (TextView) findViewById(R.id.title_text);
        retryButton = (TextView) findViewById(R.id.btn_retry);
        titleText.setText(pageTitle);
        backLayout.setOnClickListener(this);
        retryButton.setOnClickListener(this);

        // For kyx_home_scan the module is later opened from LCNewMainActivity.currentActivity
        // rather than from this activity, which finishes right after. entryKey is dereferenced
        // here, so the intent is expected to carry the key extra.
        if(entryKey.equals("kyx_home_scan")){
            targetContext = LCNewMainActivity.currentActivity;
        }else{
            targetContext = this;
        }
    }

    @Override
    public void onPostHandle(int action, Object sourceObject, int code, String message) {
        super.onPostHandle(action, sourceObject, code, message);
        dismissWaitDialog();
        if (AppUtilsKt.isSuccessCode(code)) {

            switch (action) {
                case 100134:
                    // Token fields are read from the body object of the raw JSON, and optString
                    // stores an empty string for any absent field. Nothing is stored when rawJson
                    // is null.
                    JSONObject jsonData = ((ApiResult) sourceObject).rawJson;

                    if (jsonData != null) {
                        JSONObject body = jsonData.optJSONObject("body");
                        UserPrefs.getInstance(getApplicationContext()).putValue("user_gestureCipher", body.optString("gestureCipher"));
                        UserPrefs.getInstance(getApplicationContext()).putValue("user_openid", body.optString("openid"));
                        UserPrefs.getInstance(getApplicationContext()).putValue("user_expire", body.optString("expire"));
                        UserPrefs.getInstance(getApplicationContext()).putValue("user_accessToken", body.optString("accessToken"));
                        UserPrefs.getInstance(getApplicationContext()).putValue("user_tokenType", body.optString("tokenType"));
                        UserPrefs.getInstance(getApplicationContext()).putValue("user_gestureEnabled", body.optString("gestureEnabled"));
                        UserPrefs.getInstance(getApplicationContext()).putValue("user_refreshToken", body.optString("refreshToken"));
                        UserPrefs.getInstance(this).putValue("user_id", body.optString("userId"));
                        UserPrefs.getInstance(this).putUserValue("isAuth", body.optString("isAuth"));
                        UserPrefs.getInstance(this).putValue("triggerFaceAuthTip", body.optString("triggerFaceAuthTip"));
                        IpApplication.getInstance().setUserId(UserPrefs.getInstance(this).getValue("user_id"));
                        // An isAuth of 0 sets user type -1, and anything else sets 0;
                        // LCAllActivity compares this type with 0.
                        if (UserPrefs.getInstance(this).getUserValue("isAuth").equals("0")){
                            ZjsyApplication.instance.setUserType2("-1");
                        }else{
                            ZjsyApplication.instance.setUserType2("0");
                        }

                    }
                    // These steps run even when rawJson was null: the login is recorded, messages
                    // 3 and 2 go to the main screen, and the module is opened through
                    // targetContext.
                    RecordManager.getInstance(this).addRecord("loginSuccess",
                            "", "");
                    ZjsyApplication.instance.sendMainMessage(3, "");
                    ZjsyApplication.instance.sendMainMessage(2,
                            new String[]{""});
                    AppUtilsKt.openModule(targetContext,
                            entryKey);
                    finish();
                    break;
                default:
                    break;
            }
        }else{
            // Failed token request: for any reply code other than -100001, the stored openid is
            // cleared and the module is opened from this activity anyway. For -100001 the login
            // error is shown instead. The screen stays open in both cases.
            if(action==100134){
                if (!"-100001".equals("" + ((ApiResult) sourceObject).code)) {
                    UserPrefs.getInstance(this).putValue("user_openid", "");
                    AppUtilsKt.openModule(this,
                            entryKey);
                } else {
                    AppUtilsKt.showLoginError(this, action, code, message);
                }
            }

        }
    }
}
