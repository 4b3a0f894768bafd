/*
 * Shows the account settings screen and handles every tap on it. onCreate binds the views, makes
 * this activity the click listener for each of them, and sets each switch and label from stored
 * values: the password flag, the gesture flag, a fingerprint flag keyed by phone, and whether
 * notifications are allowed. onClick branches on the view id. Most rows open another screen or a
 * web page. Logout, account cancellation and the gesture switch send requests through
 * requestManager instead. Their replies come back to onPostHandle by service code, while the
 * password and first-gesture screens report back through onActivityResult with request codes 100
 * and 200. UserPrefs and CacheHelper keys such as isPwd, user_gestureEnabled and VerifyType carry
 * the shared state.
 */
package com.pingan.smartcity.iyixing.activities;

import app.util2.TextHelper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;


import androidx.core.content.ContextCompat;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.BackPasswordActivity;
import com.ixlavik.intelligenceportal.activity.setting.SettingModPswActivity;
import com.ixlavik.intelligenceportal.utils.gird.SetGirdPasswordActivity;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.auth.AuthMainActivity;
import com.pingan.smartcity.iyixing.activities.history.LoginHistoryActivity;
import com.pingan.smartcity.iyixing.activities.permissionsetting.PermissionSettingActivity;
import com.pingan.smartcity.iyixing.activities.user.UserInfoActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.util.common.CommonUtils;
import app.util4.AppUtilsKt;
import app.util5.AppStoragePaths;
import app.util5.prefs.UserPrefs;
import app.net.response.HttpRequester;
import app.database.DatabaseManager;
import app.ui.dialog2.ConfirmDialog;
import app.cache.CacheHelper;
import app.biometric.BiometricAuthCallback;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Executor;

/**
 * One listener serves every clickable view, so each new clickable row needs both a
 * setOnClickListener call in onCreate and a branch in onClick.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{

    public TextView logoutText;
    public RelativeLayout backLayout;
    public RelativeLayout aboutLayout;
    public RelativeLayout shareLayout;
    public RelativeLayout passwordResetLayout;
    public RelativeLayout passwordLayout;
    public RelativeLayout gestureModLayout;
    public RelativeLayout cancelLayout;
    public RelativeLayout userInfoLayout;
    public RelativeLayout permissionLayout;
    public RelativeLayout systemSettingLayout;
    public RelativeLayout cooperationLayout;
    public RelativeLayout loginLayout;
    public RelativeLayout loginHistoryLayout;
    public Button cancelAccountButton;
    public LinearLayout gestureLayout;
    public ImageView gestureSwitch;
    public ImageView fingerprintSwitch;
    public ImageView notificationIcon;
    public TextView titleText;
    /**
     * Read once in onCreate and used as a prefix of the fingerprint key, so each phone number has
     * its own fingerprint flag.
     */
    public String userPhone = "";
    public LinearLayout introductionLayout;
    public RelativeLayout clearCacheLayout;
    public TextView cacheSizeText;
    public TextView passwordText;
    /**
     * Holds the stored isPwd value: "0" means no password has been set yet and "1" means one
     * exists. It picks the label and the target screen of the password row, and it is set to "1"
     * when request 100 returns RESULT_OK.
     */
    public String passwordFlag;
    public RelativeLayout mxzhLayout;
    public RelativeLayout authLayout;
    public HttpRequester requestManager;

    public RelativeLayout accountLayout;
    public RelativeLayout extraLayout;

    public BiometricPrompt biometricPrompt;
    public BiometricPrompt.PromptInfo promptInfo;
    public Executor executor;
    /**
     * Set only by toggleGesture and read by the 100015 reply. Before the first toggle it is null,
     * and the reply handler treats that like any value other than "0".
     */
    private String pendingGestureFlag;

    /**
     * Binds views and registers listeners first, then reads stored state into the switches and
     * labels. The biometric prompt is built once at the end and reused by every fingerprint tap.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base_setting);
        // Replies to every request sent through this requester arrive in onPostHandle by way of
        // mHandler.
        requestManager = new HttpRequester(this, mHandler);

        logoutText = (TextView) findViewById(R.id.log_out);
        cancelAccountButton = (Button) findViewById(R.id.cancel_account_button);
        aboutLayout = (RelativeLayout) findViewById(R.id.zinxing);
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText(getIntent().getStringExtra("title"));
        passwordResetLayout = (RelativeLayout) findViewById(R.id.gesture_password_layout);
        passwordLayout = (RelativeLayout) findViewById(R.id.password_layout);
        gestureModLayout = (RelativeLayout) findViewById(R.id.gesture_mod);
        shareLayout = (RelativeLayout) findViewById(R.id.share);
        cancelLayout = (RelativeLayout) findViewById(R.id.cancel_layout);
        permissionLayout = (RelativeLayout) findViewById(R.id.permission_manage_layout);
        systemSettingLayout = (RelativeLayout) findViewById(R.id.system_setting);
        cooperationLayout = (RelativeLayout) findViewById(R.id.cooperation);
        gestureSwitch = (ImageView) findViewById(R.id.gesture_switch);
        fingerprintSwitch = (ImageView) findViewById(R.id.fingerprint_switch);
        notificationIcon = (ImageView) findViewById(R.id.notification_icon);
        gestureLayout = (LinearLayout) findViewById(R.id.gesture_forget_password_layout);
        accountLayout = findViewById(R.id.account_layout);
        extraLayout = findViewById(R.id.user_mod_mima_mxzh);
        loginLayout = findViewById(R.id.login_layout);
        userInfoLayout = findViewById(R.id.user_info_layout);
        loginHistoryLayout = findViewById(R.id.login_history_layout);
        introductionLayout = findViewById(R.id.system_info);
        clearCacheLayout = findViewById(R.id.clear_cache);
        cacheSizeText = findViewById(R.id.cache_num);
        passwordText = findViewById(R.id.mima_edit);
        mxzhLayout = findViewById(R.id.mxzh_layout);
        authLayout = findViewById(R.id.auth_layout);

        // Shows the current cache size, and the clear-cache confirm sets it again after deleting.
        cacheSizeText.setText(CacheHelper.getCacheSize(this));
        passwordResetLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        gestureModLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        systemSettingLayout.setOnClickListener(this);
        cooperationLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        cancelAccountButton.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        gestureSwitch.setOnClickListener(this);
        fingerprintSwitch.setOnClickListener(this);
        notificationIcon.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        loginHistoryLayout.setOnClickListener(this);
        introductionLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        permissionLayout.setOnClickListener(this);
        mxzhLayout.setOnClickListener(this);
        authLayout.setOnClickListener(this);

        passwordFlag = UserPrefs.getInstance(this).getString("isPwd");
        userPhone = UserPrefs.getInstance(this).getStringValue("user_phone");
        // Only "0" and "1" change the label. Any other value keeps the text from the layout, and
        // the password row then does nothing on tap.
        if (passwordFlag.equals("0")) {
            passwordText.setText("密码设置");
        } else if (passwordFlag.equals("1")) {
            passwordText.setText("修改密码");
        }
        // User type "1" hides the logout text. The same type is sent to the login flow by most row
        // taps in onClick.
        if ("1".equals(ZjsyApplication.instance2.getUserType2())) {
            logoutText.setVisibility(View.GONE);
        } else {
            logoutText.setVisibility(View.VISIBLE);
        }
        // The gesture flag is stored as the string "true" or "false". The forget-password row
        // beneath the switch is shown only while the flag is "true".
        if ("true".equals(UserPrefs.getInstance(this).getString("user_gestureEnabled"))) {
            gestureSwitch.setImageResource(R.drawable.account_switch_open);
            gestureLayout.setVisibility(View.VISIBLE);
        } else {
            gestureSwitch.setImageResource(R.drawable.account_switch_close);
            gestureLayout.setVisibility(View.GONE);
        }
        // The key is the phone number followed by user_fingerprint. For example, with userPhone
        // "123" it is "123user_fingerprint". An empty phone makes the key just user_fingerprint.
        if ("true".equals(UserPrefs.getInstance(this).getString(userPhone+"user_fingerprint"))) {
            fingerprintSwitch.setImageResource(R.drawable.account_switch_open);
        } else {
            fingerprintSwitch.setImageResource(R.drawable.account_switch_close);
        }
        if (AppUtilsKt.areNotificationsEnabled(this)) {
            notificationIcon.setBackgroundResource(R.drawable.account_switch_open);
        } else {
            notificationIcon.setBackgroundResource(R.drawable.account_switch_close);
        }

        // The cancellation row appears only when the config holds a non-empty URL. The click
        // branch reads the same key again to open it.
        String url = AppUtilsKt.getConfigValue(this,"account_cancellation_url");
        if(url == null || url.equals("")){
            cancelLayout.setVisibility(View.GONE);
        }else {
            cancelLayout.setVisibility(View.VISIBLE);
        }

        // The main executor makes the callback methods run on the UI thread, so the callback can
        // touch views.
        executor = ContextCompat.getMainExecutor(this);
        biometricPrompt = new BiometricPrompt(SettingActivity.this, executor, new BiometricAuthCallback(this));

        // With only strong biometrics allowed and no device credential, the library requires a
        // negative button text; build() fails without it.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("开启指纹")
                .setSubtitle("")
                .setNegativeButtonText("取消")
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build();
    }

    /**
     * Sends openid and a timestamp, then adds sign_type and sign to the same map. The wait dialog
     * shown here is dismissed when onPostHandle receives any reply.
     */
    public static void logout(SettingActivity activity){
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("openid", UserPrefs.getInstance(activity).getString("user_openid"));
        reqMap.put("t", AppUtilsKt.getTimestamp());
        TextHelper.putEncoded(reqMap, "sign_type", "md5", reqMap, "sign");
        activity.requestManager.sendRequest(100137, reqMap);
        activity.showWaitDialog(true);
    }

    /**
     * Sends only the stored user_id and shows no wait dialog. The 100090 reply clears user_account
     * and goes to login.
     */
    public static void cancelAccount(SettingActivity activity){
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("userId",UserPrefs.getInstance(activity).getString("user_id"));
        activity.requestManager.sendRequest(100090, reqMap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Both password screens opened with code 100 end here, the type 1 set screen
                    // and the type 2 screen from the gesture-password row. Either way isPwd
                    // becomes "1" and the row switches to the modify screen.
                    UserPrefs.getInstance(this).putString("isPwd", "1");
                    passwordFlag = "1";
                    passwordText.setText("修改密码");
                    break;
                case 200:
                    // Code 200 comes from the gesture setup screen opened when no gesture cipher
                    // is stored. This branch flips the stored flag locally without a server
                    // request. For example, "false" becomes "true", VerifyType becomes "1", the
                    // switch shows open and the forget-password row shows.
                    if ("true".equals(UserPrefs.getInstance(this).getString("user_gestureEnabled"))) {
                        UserPrefs.getInstance(this).putString("user_gestureEnabled", "false");
                        CacheHelper.putObject(this, "VerifyType", "0");
                        gestureSwitch.setImageResource(R.drawable.account_switch_close);
                        gestureLayout.setVisibility(View.GONE);
                    } else {
                        UserPrefs.getInstance(this).putString("user_gestureEnabled", "true");
                        CacheHelper.putObject(this, "VerifyType", "1");
                        gestureSwitch.setImageResource(R.drawable.account_switch_open);
                        gestureLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Most account rows check user type "1" first and send that user to login before doing
     * anything else. The checks come before any request or screen launch.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.permission_manage_layout) {
            startActivity(new Intent(this, PermissionSettingActivity.class));
        } else if (id == R.id.cancel_layout) {
            if ("1".equals(ZjsyApplication.instance2.getUserType2())) {
                ZjsyApplication.instance2.startLoginWithModule(this, "");
                return;
            }
            // The URL is read again on each tap rather than cached from onCreate.
            String url = AppUtilsKt.getConfigValue(this,"account_cancellation_url");
            AppUtilsKt.openWebActivity(this,"accountcancellation","账号注销",url);

        } else if (id == R.id.system_info) {
            String url = AppUtilsKt.getConfigValue(this,"introduction_page_url");
            AppUtilsKt.openWebActivity(this,"about","意见反馈",url);

        } else if (id == R.id.gesture_password_layout) {
            if ("1".equals(ZjsyApplication.instance2.getUserType2())) {
                ZjsyApplication.instance2.startLoginWithModule(this, "");
                return;
            }
            Intent intent = new Intent(this, BackPasswordActivity.class);
            intent.putExtra("type", 2);
            startActivityForResult(intent, 100);
        } else if (id == R.id.password_layout) {
            if ("1".equals(ZjsyApplication.instance2.getUserType2())) {
                ZjsyApplication.instance2.startLoginWithModule(this, "");
                return;
            }
            // Flag "0" opens the set-password screen with type 1 and waits for result 100. Flag
            // "1" opens the modify screen, which returns no result here.
            if (passwordFlag.equals("0")) {
                Intent mIntent = new Intent(this, BackPasswordActivity.class);
                mIntent.putExtra("type", 1);
                startActivityForResult(mIntent, 100);
            } else if (passwordFlag.equals("1")) {
                startActivity(new Intent(this, SettingModPswActivity.class));
            }
        } else if (id == R.id.share) {
            // The row does nothing when share_friend_url is not configured. The cooperation row
            // below follows the same rule with its own key.
            if(AppUtilsKt.hasConfigValue(this,"share_friend_url")) {
                AppUtilsKt.openWebActivity(this, "config", "推荐给好友", AppUtilsKt.getConfigValue(this, "share_friend_url"));
            }

        } else if (id == R.id.system_setting) {
            Intent marketIntent = CommonUtils.getMarketIntent(this);
            // The market intent is started only when some activity can resolve it, so a device
            // without a store app ignores the tap.
            if(!CommonUtils.isIntentUnresolvable(this,marketIntent)) {
                startActivity(marketIntent);
            }

        } else if (id == R.id.cooperation) {
            if(AppUtilsKt.hasConfigValue(this,"cooperation_page_url")) {
                AppUtilsKt.openWebActivity(this, "config", "诚邀合作", AppUtilsKt.getConfigValue(this, "cooperation_page_url"));
            }

        } else if (id == R.id.zinxing) {
            startActivity(new Intent(this, AboutActivity.class));

        } else if (id == R.id.gesture_mod) {
            if ("1".equals(ZjsyApplication.instance2.getUserType2())) {
                ZjsyApplication.instance2.startLoginWithModule(this, "");
                return;
            }
            Intent gridPasswordIntent = new Intent(this, SetGirdPasswordActivity.class);
            gridPasswordIntent.putExtra("isMod", "1");
            startActivity(gridPasswordIntent);

        } else if (id == R.id.back) {
            finish();
        } else if (id == R.id.log_out) {
            final ConfirmDialog dialog = new ConfirmDialog(this, "退出", "确定退出应用吗？",
            "确定", "取消");
            dialog.show();
            // The listener is set after show(). Confirm dismisses the dialog and then sends the
            // logout request.
            dialog.listener = new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    logout(SettingActivity.this);
                }
            };

        } else if (id == R.id.cancel_account_button) {
            final ConfirmDialog dialog = new ConfirmDialog(this, "提示", "确定注销用户吗？",
                    "确定", "取消");
            dialog.show();
            dialog.listener = new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    cancelAccount(SettingActivity.this);
                }
            };
        } else if (id == R.id.gesture_switch) {
            if ("1".equals(ZjsyApplication.instance2.getUserType2())) {
                ZjsyApplication.instance2.startLoginWithModule(this, "");
                return;
            }
            // A stored cipher that is empty or the literal string "null" counts as no gesture yet.
            // That case opens the setup screen with code 200 instead of sending a toggle request.
            String gestureCipher1 = UserPrefs.getInstance(this).getString("user_gestureCipher");
            if ("null".equals(gestureCipher1) || "".equals(gestureCipher1)) {
                Intent mIntent = new Intent(this, SetGirdPasswordActivity.class);
                mIntent.putExtra("isSet", true);
                startActivityForResult(mIntent, 200);
            } else {
                // Sends the opposite of the stored flag: enabled sends "0" and disabled sends "1".
                // The stored flag changes only when the 100015 reply succeeds.
                if ("true".equals(UserPrefs.getInstance(this).getString("user_gestureEnabled"))) {
                    toggleGesture("0");
                } else {
                    toggleGesture("1");
                }
            }
        } else if (id == R.id.fingerprint_switch) {
            if ("1".equals(ZjsyApplication.instance2.getUserType2())) {
                ZjsyApplication.instance2.startLoginWithModule(this, "");
                return;
            }
            // Turning fingerprint off is local only: no request is sent and no prompt is shown.
            if ("true".equals(UserPrefs.getInstance(this).getString(userPhone+"user_fingerprint"))) {
                fingerprintSwitch.setImageResource(R.drawable.account_switch_close);
                UserPrefs.getInstance(this).putString(userPhone+"user_fingerprint", "false");
            } else {
                // success starts true and only status 0 leaves it so. Each listed status shows its
                // own toast, and any other status silently skips the prompt.
                boolean success = true;
                BiometricManager biometricStatusChecker = BiometricManager.from(this);
                int biometricStatus = biometricStatusChecker.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
                // 只有状态为 0 时才能发起指纹验证
                switch (biometricStatus) {
                    case 0:

                        break;
                    case 12:
                        success = false;
                        Toast.makeText(SettingActivity.this,
                                "您的系统不支持指纹功能", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case 1:
                        success = false;
                        Toast.makeText(SettingActivity.this, "指纹识别功能不可用",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 11:
                        success = false;
                        Toast.makeText(SettingActivity.this, "您还没有录入指纹",
                                Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        success = false;
                        break;
                }
                // Only the prompt is started here; the fingerprint flag is not set in this branch.
                // Any change after a scan is left to the BiometricAuthCallback built in onCreate.
                if (success) {
                    biometricPrompt.authenticate(promptInfo);
                }

            }
        } else if (id == R.id.notification_icon) {
            Intent intent = new Intent();
            // Android O and later take the package through the framework extra. Lollipop through
            // Nougat use the app_package and app_uid extras. Older versions fall back to the app
            // details screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
            }
            // The new-task flag starts the settings screen in a task of its own. onResume redraws
            // the switch when the user comes back.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } else if (id == R.id.login_layout) {
            ZjsyApplication.instance2.startLoginWithModule(this,"");

        } else if (id == R.id.user_info_layout) {
            if ("1".equals(ZjsyApplication.instance2.getUserType2())) {
                ZjsyApplication.instance2.startLoginWithModule(this, "");
                return;
            }
            // Type "1" has already left through the login check above, so only the remaining types
            // reach here. Type "-1" opens the auth screen and every other type opens the user info
            // screen.
            if ("-1".equals(ZjsyApplication.instance2.getUserType2())) {
                startActivity(new Intent(this, AuthMainActivity.class));
            } else {
                startActivity(new Intent(this, UserInfoActivity.class));
            }
        } else if (id == R.id.login_history_layout) {
            startActivity(new Intent(this, LoginHistoryActivity.class));
        } else if (id == R.id.mxzh_layout) {
            AppUtilsKt.openModule(this, "kyx_mxzh");

        } else if (id == R.id.auth_layout) {
            AppUtilsKt.openModule(this, "kyx_auth");

        } else if (id == R.id.clear_cache) {
            final ConfirmDialog dialog = new ConfirmDialog(this, "提示", "确定清空缓存吗？",
                    "确定", "取消");
            dialog.show();
            dialog.listener = new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    // Cookies are cleared first. If that throws, the file, database and bitmap
                    // steps are skipped. Inside the inner block, a failure skips the steps after
                    // it.
                    try {
                        CommonUtils.clearCookies();
                        try {
                            CacheHelper.deleteFiles(new File(AppStoragePaths.getStorageDir()));
                            DatabaseManager.getInstance().clearCache(SettingActivity.this);
                            IpApplication.getInstance().bitmapCache.clearCache();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs whether or not any step threw, so the shown size reflects whatever was
                    // actually removed.
                    cacheSizeText.setText(CacheHelper.getCacheSize(SettingActivity.this));
                }
            };
        }
    }

    /**
     * The flag is sent as given. The request carries no record of the previous state, so the flag
     * is kept here and the reply handler sets the new state from it.
     */
    public final void toggleGesture(String flag) {
        // Stored before sending, because the reply carries only the service code and not the flag.
        pendingGestureFlag = flag;
        HashMap<String, Object> reqMap = TextHelper.mapOfOne("gestureFlag", flag);
        reqMap.put("openid", UserPrefs.getInstance(this).getString("user_openid"));
        reqMap.put("t", AppUtilsKt.getTimestamp());
        // Runs after gestureFlag, openid and t are in the map, so all three are in the map this
        // call receives.
        TextHelper.putEncoded(reqMap, "sign_type", "md5", reqMap, "sign");
        requestManager.sendRequest(100015, reqMap);
    }

    /**
     * The wait dialog is dismissed on every reply, even for requests that never showed one. The
     * else branch below belongs to the success-code check, not to the switch.
     */
    @Override
    public void onPostHandle(int serviceCode, Object data, int tycode, String tymsg) {
        super.onPostHandle(serviceCode, data, tycode, tymsg);
        dismissWaitDialog();
        if (AppUtilsKt.isSuccessCode(tycode))
        switch (serviceCode) {
            case 100015:
                // The new state follows the flag that was sent, so repeated requests with the
                // same flag leave the local state matching the server.
                if ("0".equals(pendingGestureFlag)) {
                    UserPrefs.getInstance(this).putString("user_gestureEnabled", "false");
                    CacheHelper.putObject(this, "VerifyType", "0");
                    gestureSwitch.setImageResource(R.drawable.account_switch_close);
                    gestureLayout.setVisibility(View.GONE);
                } else {
                    UserPrefs.getInstance(this).putString("user_gestureEnabled", "true");
                    CacheHelper.putObject(this, "VerifyType", "1");
                    gestureSwitch.setImageResource(R.drawable.account_switch_open);
                    gestureLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 100137:
                // Goes to the main screen, adds a logout record, then finishes this screen so back
                // does not return to it.
                ZjsyApplication.instance2.goToMain();
                RecordManager.getInstance(this).addRecord("logout","","");
                finish();
                break;
            case 100090:
                // Clears the stored account before opening login, then finishes this screen.
                UserPrefs.getInstance(getApplicationContext()).putString("user_account", "");
                ZjsyApplication.instance2.startLoginWithModule(this,"");
                finish();
                break;
            case 100024:
                // Opens the grid password screen in modify mode, the same way the gesture_mod row
                // does.
                Intent gridPasswordIntent = new Intent(this, SetGirdPasswordActivity.class);
                gridPasswordIntent.putExtra("isMod", "1");
                startActivity(gridPasswordIntent);
                break;
            default:
                break;
        } else {
            switch (serviceCode) {
                // A failed logout shows the server message as a toast. Every other failure is
                // passed to showLoginError with its service and error codes.
                case 100137:
                    Toast.makeText(this,tymsg,Toast.LENGTH_SHORT).show();
                    break;
                default:
                    AppUtilsKt.showLoginError(this,serviceCode,tycode,tymsg);
                    break;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Notification permission can change in system settings while this screen is hidden, so it
        // is checked again on each resume instead of only in onCreate.
        if (AppUtilsKt.areNotificationsEnabled(this)) {
            notificationIcon.setBackgroundResource(R.drawable.account_switch_open);
        } else {
            notificationIcon.setBackgroundResource(R.drawable.account_switch_close);
        }
    }
}
