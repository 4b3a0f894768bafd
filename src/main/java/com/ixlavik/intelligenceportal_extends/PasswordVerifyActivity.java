/*
 * Password re-check screen for an already known user. It shows the stored name and avatar, takes a
 * password and sends a signed request 100024, and the reply arrives in onPostHandle through
 * mHandler. The onlyVerify extra picks the outcome: a result code for the caller, or finishing and
 * signalling uiHandler with the verifyId extra. The gesture checkbox decides whether the gesture
 * setup screen is opened or gesture unlock is switched on server side with request 100015. A
 * second onPostHandle overload handles the request 37 login reply in the same way, keyed on
 * resultFlag.
 */
package com.ixlavik.intelligenceportal_extends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.utils.gird.GridInputActivity;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.cache.CacheHelper;
import app.net.response.HttpRequester;
import app.util5.StatusBarUtils;
import app.util5.prefs.UserPrefs;
import app.util.common.CommonUtils;
import app.web.BitmapHelper;
import app.web.StorageUtils;
import app.util4.AppUtilsKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PasswordVerifyActivity extends BaseActivity implements View.OnClickListener {

    public EditText edit_password;
    public Button btn_login;
    public ImageView head_image;
    public TextView login_toast;
    public CheckBox checkBoxGesture;// 打开手势密码
    public TextView textGesture;
    public TextView textOther;
    /**
     * Unlike the other fields, this is not assigned by any method shown here.
     */
    public String gridtype;

    /**
     * Path of the user's avatar file under the storage base, built from the current user id at
     * construction; for user id 42 it is basePath/42/user.jpg.
     */
    public String fileName;
    /**
     * Read from the onlyVerify intent extra in onCreate, defaulting to false. When true, the
     * screen only reports back with RESULT_OK or RESULT_CANCELED instead of opening the main
     * screen or replaying the verifyId signal.
     */
    public boolean onlyVerify;
    /**
     * Set to false in onCreate and again when a request 37 reply carries resultFlag 2 or 3.
     */
    public boolean isInput;
    public int blnRemindPas;
    public int blnAutoLogin = 1;

    public TextView text_backpassword;
    public SharedPreferences sp;

    /**
     * Runs before onCreate, so the user id comes from the application singleton at the moment the
     * activity object is created.
     */
    public PasswordVerifyActivity() {
        fileName = StorageUtils.basePath + "/" + IpApplication.getInstance().getCurrentUserId() + "/"
                + "user.jpg";
    }

    private void initRes() {
        head_image = (ImageView)findViewById(R.id.head_image);
        login_toast = (TextView)findViewById(R.id.login_toast);
        checkBoxGesture = (CheckBox)findViewById(R.id.checkbox_gesture);
        textGesture = (TextView)findViewById(R.id.gesture_text);
        btn_login = (Button)findViewById(R.id.btn_login);
        text_backpassword = (TextView)findViewById(R.id.text_back_password);
        textOther = (TextView)findViewById(R.id.text_other);
        edit_password = (EditText)findViewById(R.id.edit_password);

        // The checkbox starts unchecked each time, so gesture handling after login only happens if
        // the user ticks it.
        checkBoxGesture.setChecked(false);

    }

    private void loadHeadIcon(final ImageView imgHeadIcon) {
        String user_avatorurl = UserPrefs.getInstance(PasswordVerifyActivity.this).getString(
                "user_avatorurl");
        // Skips null, empty and the literal text "null", leaving the layout's own image in place
        // in those cases.
        if (user_avatorurl != null && !user_avatorurl.equals("") && !user_avatorurl.equals("null")) {
            ZjsyApplication.instance2.scaledImageLoader.get(user_avatorurl,
                    new ImageLoader.ImageListener() {

                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            // A failed download falls back to the bundled default avatar.
                            imgHeadIcon.setImageDrawable(getResources().getDrawable(
                                    R.drawable.pc_profile_default_avator));
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean arg1) {
                            // Volley's ImageLoader can call onResponse first with no bitmap while
                            // the download is still running, so only a real bitmap replaces the
                            // image.
                            if (imageContainer.getBitmap() != null) {
                                imgHeadIcon.setImageBitmap(BitmapHelper
                                        .toAvatarBitmap(imageContainer.getBitmap()));
                            }
                        }
                    });
        }
    }

    private void requestModifyGridEnabled() {
        // Sends the request only while gesture unlock is not yet recorded as enabled. The reply to
        // request 100015 then flips that flag in onPostHandle.
        if (!"true".equals(UserPrefs.getInstance(this).getValue("user_gestureEnabled"))) {
            HttpRequester requester = new HttpRequester(PasswordVerifyActivity.this, mHandler);
            Map<String, String> map = new HashMap<String, String>();
            map.put("gestureFlag", "1");
            map.put("openid", UserPrefs.getInstance(this).getValue("user_openid"));
            
            map.put("t", AppUtilsKt.getTimestamp());
            map.put("sign_type", "md5");
            // The sign is computed over the map after t and sign_type are added, so it covers
            // every other parameter, and it is put last so it is not part of its own input.
            map.put("sign", CommonUtils.md5Hex(AppUtilsKt.buildSignString(map)));
            requester.sendRequest(100015, map);
        }

    }

    private void sendLogin() {
        String password = edit_password.getText().toString();
        // An empty field shows a toast and returns before the progress dialog or any request.
        if (password == null || "".equals(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // The dialog is shown only if it is not already up. Both onPostHandle overloads dismiss it
        // for every reply, success or failure.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        HttpRequester requester = new HttpRequester(this, mHandler);
        Map<String, String> map = new HashMap<String, String>();
        map.put("password", CommonUtils.md5WithSalt(password)); // as the login sends it
        map.put("t", AppUtilsKt.getTimestamp());
        map.put("sign_type", "md5");
        map.put("sign", CommonUtils.md5Hex(AppUtilsKt.buildSignString(map)));
        // The reply comes back to onPostHandle with request code 100024.
        requester.sendRequest(100024, map);

    }

    /**
     * Removes every entry of the given class from the application's activity list without
     * finishing them. For a list [A, P, B, P] and cls P the result is [A, B].
     */
    private void setActivity(Class<?> cls) {
        try {
            List<Activity> activities = IpApplication.getInstance().activityList;
            // walk backwards so removals do not skip the following entry
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (activities.get(i).getClass().equals(cls)) {
                    IpApplication.getInstance().activityList.remove(i);
                }
            }
        } catch (Exception e) {
            // Any exception while editing the list is printed and swallowed, so the caller carries
            // on.
            e.printStackTrace();
        }
    }

    private void setLinstener() {
        btn_login.setOnClickListener(this);
        text_backpassword.setOnClickListener(this);
        textOther.setOnClickListener(this);
        // Only recolours the label; the checked state itself is read later in onPostHandle.
        checkBoxGesture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    textGesture.setTextColor(getResources().getColor(R.color.lc_black));
                } else {
                    textGesture.setTextColor(getResources().getColor(
                            R.color.lc_gesture_hint_text_color));
                }

            }
        });
    }

    private void showInfo() {
        // The display name prefers user_name from UserPrefs and falls back to username in the
        // spName preferences, which defaults to an empty string.
        SharedPreferences sp = getSharedPreferences("spName", Context.MODE_PRIVATE);
        String username = sp.getString("username", "");
        String user_name = UserPrefs.getInstance(this).getString("user_name");
        if (user_name != null && !user_name.equals("")) {
            login_toast.setText(user_name);
        } else {
            login_toast.setText(username);
        }
        loadHeadIcon(head_image);
    }

    @Override
    public void onBackPressed() {
        // A verify-only caller gets RESULT_CANCELED; otherwise back leads to the main screen. Both
        // paths clear the application's extras.
        if (onlyVerify) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            startActivity(new Intent(this, LCNewMainActivity.class));
            finish();
        }
        IpApplication.getInstance().clearExtras();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_login:
            sendLogin();
            break;
        case R.id.text_other:
			// Clearing the stored account before the login flow starts lets a different account be
			// entered; the forgot-password link below keeps it.
			UserPrefs.getInstance(this).putString("user_account", "");
            ZjsyApplication.instance2.startLoginWithModule(this, "");
            IpApplication.getInstance().clearExtras();
            break;
        case R.id.text_back_password:
            ZjsyApplication.instance2.startLoginWithModule(this, "");
            IpApplication.getInstance().clearExtras();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lc_verified_login);
        // Must be read before any reply arrives, because both onPostHandle overloads branch on it.
        onlyVerify = getIntent().getBooleanExtra("onlyVerify", false);
        isInput = false;
        sp = getSharedPreferences("spName", Context.MODE_PRIVATE);

        initRes();
        setLinstener();
        showInfo();
    }

    @Override
    public void onPostHandle(int requestCode, Object data, int errorCode, String message) {
        super.onPostHandle(requestCode, data, errorCode, message);
        // The dialog is dismissed before checking the error code, so it also closes on failures.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (AppUtilsKt.isSuccessCode(errorCode)) {
            switch (requestCode) {
            // This toggles the local flag. Since requestModifyGridEnabled only sends while the
            // flag is not "true", the usual path is the else branch, which sets it to "true" and
            // VerifyType to "1".
            case 100015:
                // 表示手势密码已验证开启
                if ("true".equals(UserPrefs.getInstance(PasswordVerifyActivity.this).getValue("user_gestureEnabled"))) {
					UserPrefs.getInstance(this).putString("user_gestureEnabled", "false");
                } else {
					UserPrefs.getInstance(this).putString("user_gestureEnabled", "true");
                    CacheHelper.put(this, "VerifyType", "1");
                }
                break;
            case 100024:

                // Verify-only path: it always ends with RESULT_OK and finish. When the box is
                // ticked and no gesture cipher is stored, the gesture setup screen is opened
                // first.
                if (onlyVerify) {
                    IpApplication.exiting = false;
                    if (checkBoxGesture.isChecked()) {
                        CacheHelper.put(
                                PasswordVerifyActivity.this,
                                "VerifyType", "1");
                        SharedPreferences sp = getSharedPreferences("setting_date_"
                                + IpApplication.getInstance().getLoginName(), MODE_PRIVATE);
                        if (CommonUtils.isEmptyString(UserPrefs.getInstance(this).getValue(
                                "user_gestureCipher"))) {
                            startActivity(new Intent(PasswordVerifyActivity.this,
                                    GridInputActivity.class));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    IpApplication.exiting = false;
                    // Full login path with the box ticked. With no cipher stored, it opens gesture
                    // setup and sets VerifyType "0". With a cipher, it sets VerifyType "1" and
                    // asks the server to enable gesture unlock.
                    if (checkBoxGesture.isChecked()) {
                        if (CommonUtils.isEmptyString(UserPrefs.getInstance(this).getValue(
                                "user_gestureCipher"))) {
                            startActivity(new Intent(PasswordVerifyActivity.this,
                                    GridInputActivity.class));
                            CacheHelper.put(PasswordVerifyActivity.this, "VerifyType", "0"); 
                        } else {
                            CacheHelper.put(PasswordVerifyActivity.this, "VerifyType", "1");//直接登录成功，方便下次登录检测
                            requestModifyGridEnabled();
                        }
                    }
                    finish();
                    // Signals the waiting code with the verifyId extra as the message what,
                    // defaulting to 0, after finish has been requested.
                    IpApplication.getInstance().uiHandler.sendEmptyMessage(getIntent().getIntExtra("verifyId", 0));
                  
                    // Drops every entry of this class from the application's activity list.
                    setActivity(PasswordVerifyActivity.class);
                }
                break;
            default:
                break;
            }
        } else {
            // Any non-success code is passed with its request code and message to the shared login
            // error display.
            AppUtilsKt.showLoginError(this, requestCode, errorCode, message);
        }

    }

    @Override
    public void setStatusBar() {
        // Transparent status bar tinted #eeeeee to match the page background.
        StatusBarUtils.setTransparentStatusBar(this, Color.parseColor("#eeeeee"));
    }
    
    @Override
    public void onPostHandle(int requestCode, Object data, boolean isVolley, int errorCode) {
        super.onPostHandle(requestCode, data, isVolley, errorCode);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        // Only Volley replies for request 37 are handled. resultFlag 2 and 3 show the tourist
        // messages, and 1 is a successful login.
        if (isVolley) {
            switch (requestCode) {
            case 37:
                JSONObject data1 = (JSONObject)data;
                int resultFlag = data1.optInt("resultFlag");
                if (resultFlag == 2) {
                    isInput = false;
                    Toast.makeText(PasswordVerifyActivity.this, getResources().getString(R.string.rstTourist2), Toast.LENGTH_LONG).show();
                } else if (resultFlag == 3) {
                    isInput = false;
                    Toast.makeText(PasswordVerifyActivity.this, getResources().getString(R.string.rstTourist3), Toast.LENGTH_LONG).show();
                } else if (1 == resultFlag) {

                    String token = data1.optString("token");
                    // NO_TEXT clears the YES_TEXT logged-out marker that TokenOper checks before
                    // any silent re-login.
                    IpApplication.getInstance().deviceToken = IpApplication.NO_TEXT;
                    IpApplication.getInstance().saveUserData("verifyToken", token);
                    IpApplication.getInstance().setUserId(data1.optString("userId"));

                    if (onlyVerify) {
                        if (checkBoxGesture.isChecked()) {
                            CacheHelper.put(
                                    PasswordVerifyActivity.this,
                                    "VerifyType", "1");
                            SharedPreferences sp = getSharedPreferences("setting_date_"
                                    + IpApplication.getInstance().getLoginName(), MODE_PRIVATE);
                            // This path checks the gridpassword entry in the setting_date_
                            // preferences of the login name, not the user_gestureCipher value used
                            // by the other overload.
                            String str = sp.getString("gridpassword", "");
                            if (CommonUtils.isEmptyString(str)) {
                                startActivity(new Intent(PasswordVerifyActivity.this,
                                        GridInputActivity.class));
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                setResult(RESULT_OK);
                                finish();
                            }
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        if (checkBoxGesture.isChecked()) {
                            CacheHelper.put(
                                    PasswordVerifyActivity.this,
                                    "VerifyType", "1");
                            SharedPreferences sp = getSharedPreferences("setting_date_"
                                    + IpApplication.getInstance().getLoginName(), MODE_PRIVATE);
                            String str = sp.getString("gridpassword", "");
                            if (CommonUtils.isEmptyString(str)) {
                                startActivity(new Intent(PasswordVerifyActivity.this,
                                        GridInputActivity.class));
                            }else {
                                Intent intent = new Intent(PasswordVerifyActivity.this,
                                        LCNewMainActivity.class);
                                // The main screen is started as a new task while this activity
                                // finishes below.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }
                        finish();
                        IpApplication.getInstance().uiHandler.sendEmptyMessage(getIntent().getIntExtra("verifyId", 0));
                        //直接登录成功，方便下次登录检测
                        if (!checkBoxGesture.isChecked()) {
                            CacheHelper.put(PasswordVerifyActivity.this, "VerifyType", "0");
                        }
                        setActivity(PasswordVerifyActivity.class);
                    }
                }
                break;
            default:
                break;
            }
        } else {
            if (requestCode == 37) {
                // On a failed request 37 the user id falls back to the application's stored phone
                // value.
                IpApplication.getInstance().setUserId(IpApplication.getInstance().phone);
            }
            // 登录的时候，接口请求出错时的处理
        }
    }

}
