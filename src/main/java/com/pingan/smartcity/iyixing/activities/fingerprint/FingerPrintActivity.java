/*
 * Runs the fingerprint sign-in screen: it shows the masked phone number and opens a
 * strong-biometric prompt whose outcome goes to FingerPrintCallback. Login results arrive in
 * onPostHandle under id 100150. On success it stores the returned credentials in UserPrefs, sets
 * the global login flags and opens LCNewMainActivity. On failure it shows a dialog or toast and
 * records a loginFail event.
 */
package com.pingan.smartcity.iyixing.activities.fingerprint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.util.common.CommonUtils;
import app.util4.AppUtilsKt;
import app.net.response.HttpRequester;
import app.net.response.ApiResult;
import app.fingerprint.FingerPrintCallback;
import app.util5.StatusBarUtils;
import app.util5.prefs.UserPrefs;
import app.ui.dialog2.ConfirmDialog;

import java.util.concurrent.Executor;

import org.json.JSONObject;

public class FingerPrintActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built in onCreate from this activity and the base class's mHandler; it is public like the
     * other fields, so code outside this class can reach it.
     */
    public HttpRequester requestHelper;
    public TextView changeLoginMethodText;
    /**
     * Starts as "" but is overwritten in onCreate by the intent extra, which is null when the
     * caller omits it. On success it is saved as both user_account and phoneNum.
     */
    public String phoneNum = "";
    public TextView phoneNumText;
    public ImageView fingerImage;
    public ImageView closeImage;
    public Executor executor;
    public BiometricPrompt biometricPrompt;
    public BiometricPrompt.PromptInfo promptInfo;

    /**
     * Only BIOMETRIC_SUCCESS yields true. Each known failure code shows a toast first, so callers
     * can simply skip the prompt on false.
     */
    public final boolean checkFingerprintAvailable() {
        // 15: strong biometric authenticators only
        switch (BiometricManager.from(this).canAuthenticate(15)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                return true;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Toast.makeText(this, "您的系统不支持指纹功能", Toast.LENGTH_SHORT).show();
                return false;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                Toast.makeText(this, "指纹识别功能不可用", Toast.LENGTH_SHORT).show();
                return false;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                Toast.makeText(this, "您还没有录入指纹", Toast.LENGTH_SHORT).show();
                return false;
            // Any other status code, for example when a security update is required, returns false
            // with no message.
            default:

        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back and the close icon both end with RESULT_OK. The change-login-method link finishes
        // without a result, so the caller sees the default RESULT_CANCELED.
        FingerPrintActivity.this.setResult(RESULT_OK);
        FingerPrintActivity.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finger_print_layout);
        requestHelper = new HttpRequester(this, mHandler);
        changeLoginMethodText = findViewById(R.id.changeLoginMethod_tv);
        phoneNumText = findViewById(R.id.phoneNum_tv);
        fingerImage = findViewById(R.id.finger_iv);
        closeImage = findViewById(R.id.close_iv);
        // getStringExtra returns null when the extra is absent, and that null is passed on to
        // maskPhone.
        phoneNum = getIntent().getStringExtra("phoneNum");
        phoneNumText.setText(AppUtilsKt.maskPhone(phoneNum));
        closeImage.setOnClickListener(this);
        changeLoginMethodText.setOnClickListener(this);
        fingerImage.setOnClickListener(this);

        // Using the main executor makes FingerPrintCallback run on the UI thread, so it can touch
        // views directly.
        executor = ContextCompat.getMainExecutor(this);
        biometricPrompt = new BiometricPrompt(this, executor,
                new FingerPrintCallback(this));

        BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
        builder.setTitle("指纹登录");

        builder.setSubtitle("");
        // BiometricPrompt requires a non-empty negative button when device credentials are not
        // allowed; build() would throw without it.
        builder.setNegativeButtonText("取消");
        // Matches the value passed to canAuthenticate, so the availability check and the prompt
        // cover the same authenticators.
        builder.setAllowedAuthenticators(15);
        promptInfo = builder.build();
        // On devices that fail the check, the user sees the toast and no prompt. Tapping the
        // fingerprint icon retries the same check.
        if (checkFingerprintAvailable()) {
            biometricPrompt.authenticate(promptInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                FingerPrintActivity.this.setResult(RESULT_OK);
                FingerPrintActivity.this.finish();
                break;
            case R.id.changeLoginMethod_tv:
                finish();
                break;
            // Lets the user reopen the prompt after cancelling it or after a failed attempt.
            case R.id.finger_iv:
                if (checkFingerprintAvailable()) {
                    biometricPrompt.authenticate(promptInfo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPostHandle(int handleId, Object obj, int errCode, String errormsg) {
        super.onPostHandle(handleId, obj, errCode, errormsg);
        // Dismissed before any branching, so every success or error path clears the wait dialog.
        dismissWaitDialog();
        if (AppUtilsKt.isSuccessCode(errCode)) {
            switch (handleId) {
                case 100150:
                    ApiResult data = (ApiResult) obj;
                    JSONObject pbos = data.rawJson;
                    // When rawJson is null, nothing is stored and the login flags stay unchanged,
                    // but the code below still opens the main screen.
                    if (pbos != null) {
                        JSONObject body = pbos.optJSONObject("body");
                        // optString stores "" for any key the server left out.
                        UserPrefs.getInstance(getApplicationContext()).putString("user_gestureCipher", body.optString("gestureCipher"));
                        UserPrefs.getInstance(getApplicationContext()).putString("user_openid", body.optString("openid"));
                        UserPrefs.getInstance(getApplicationContext()).putString("user_expire", body.optString("expire"));
                        UserPrefs.getInstance(getApplicationContext()).putString("user_accessToken", body.optString("accessToken"));
                        UserPrefs.getInstance(getApplicationContext()).putString("user_tokenType", body.optString("tokenType"));
                        UserPrefs.getInstance(getApplicationContext()).putString("user_gestureEnabled", body.optString("gestureEnabled"));
                        UserPrefs.getInstance(getApplicationContext()).putString("user_refreshToken", body.optString("refreshToken"));
                        UserPrefs.getInstance(getApplicationContext()).putString("user_account", phoneNum);
                        UserPrefs.getInstance(getApplicationContext()).putString("phoneNum", phoneNum);
                        UserPrefs.getInstance(this).putString("user_id", body.optString("userId"));

                        // isAuth goes through saveValue/loadValue rather than putString/getString,
                        // and the check below reads it back the same way.
                        UserPrefs.getInstance(this).saveValue("isAuth", body.optString("isAuth"));

                        UserPrefs.getInstance(this).putString("triggerFaceAuthTip", body.optString("triggerFaceAuthTip"));

                        // isAuth "0" gives setUserType2("-1"). Any other value, including "" when
                        // the key is missing, gives "0".
                        if (UserPrefs.getInstance(this).loadValue("isAuth").equals("0")) {
                            ZjsyApplication.instance.setUserType2("-1");
                        } else {
                            ZjsyApplication.instance.setUserType2("0");
                        }


                        // Reads back the user_id written just above, so IpApplication gets the
                        // server's userId.
                        IpApplication.getInstance().setUserId(UserPrefs.getInstance(this).getString("user_id"));
                        IpApplication.exiting = false;
                        IpApplication.isLogin = true;

                    }
                    RecordManager.getInstance(this).addRecord("loginSuccess", "", "");
                    Intent intent = new Intent(this, LCNewMainActivity.class);
                    // The msg_login extra tells the main screen it was opened by a fresh login.
                    // finish() removes this screen from the back stack.
                    intent.putExtra("msg_login", true);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(com.ixlavik.intelligenceportal.R.anim.activity_open_anim, com.ixlavik.intelligenceportal.R.anim.activity_close_anim);
                    break;

            }
        } else {

            switch (handleId) {
                case 100150:
                    // Error 50015 shows the server message in a dialog whose confirm and cancel
                    // both just dismiss it. This path records no loginFail event.
                    if (errCode == 50015) {
                        final ConfirmDialog ccDialog = new ConfirmDialog(this,
                                "提示", errormsg, "确定", "");
                        ccDialog.show();
                        ccDialog.listener = new ConfirmDialog.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                ccDialog.dismiss();
                            }

                            @Override
                            public void onCancel() {
                                ccDialog.dismiss();
                            }
                        };
                    } else {
                        if (CommonUtils.isNetworkAvailable(this)) {
                            // With the network up but no server message, -100001 shows a busy
                            // notice and every other code shows the network toast. The event is
                            // logged with a generic reason before returning early.
                            if (errormsg == null || errormsg.equals("")) {
                                if (errCode == -100001) {
                                    Toast.makeText(this, "当前访问人数过多，请稍后再试！", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT)
                                            .show();
                                }
                                RecordManager.getInstance(this).addRecord("loginFail", "", "登录失败");
                                return;
                            }
                            // A non-empty server message is shown as is and is also logged as the
                            // failure reason.
                            Toast.makeText(this, errormsg, Toast.LENGTH_LONG).show();
                            RecordManager.getInstance(this).addRecord("loginFail", "", errormsg);
                        } else {
                            // When the network is down, the server message is ignored and the
                            // generic network toast is shown.
                            Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT)
                                    .show();
                            RecordManager.getInstance(this).addRecord("loginFail", "", "登录失败");
                        }
                    }
                    break;

            }
        }
    }

    @Override
    public void setStatusBar() {
        // Replaces the base class's status bar handling with StatusBarUtils' light-status-bar call
        // for this screen.
        StatusBarUtils.setLightStatusBar(this, false, true);
    }

}
