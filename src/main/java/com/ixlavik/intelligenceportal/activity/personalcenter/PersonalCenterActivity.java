/*
 * Drives a personal-center screen: it fills the profile from request 2929, shows a QR code from
 * request 2932 that re-requests itself on a timer, and switches QR visibility (2931), push
 * delivery and a verification/gesture mode. Identity, gesture and verification actions first open
 * a password dialog that sends login request 37. The 37 response decides what to open or toggle
 * from pendingAction and modifyGridFlag, which onClick sets beforehand. An avatar change runs
 * activity results 1 or 6 into a crop screen (7), then an upload whose outcome arrives through
 * uploadHandler. The cached keys "isMsg" and "VerifyType" are shared by onClick, onResume, initUI
 * and the 37 response.
 */
package com.ixlavik.intelligenceportal.activity.personalcenter;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.R;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.ixlavik.intelligenceportal.activity.setting.SettingModPswActivity;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingLoginHistoryActivity;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingModPhoneActivity;
import com.ixlavik.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.ixlavik.intelligenceportal.components.ConfirmLoginDialog;
import com.ixlavik.intelligenceportal.cropimg.CropImageActivity;
import com.ixlavik.intelligenceportal.utils.gird.GridInputActivity;
import com.ixlavik.intelligenceportal.utils.gird.SetGirdPasswordActivity;

import app.util2.TextHelper;
import app.util.common.CommonUtils;
import app.callback.Callback;
import app.config2.AppConstants;
import app.config2.ContextHolder;
import lib.portal.app.model.response.user.UserInfoModel;
import app.net.api.ApiUrls;
import app.net.api.ImageUploadTask;
import app.web.BitmapHelper;
import app.util.AppUtils;
import com.google.gson.Gson;
import app.web.StorageUtils;
import lib.portal.app.widget.AvatarPopupWindow;
import app.net.response.HttpRequester;
import app.cache.CacheHelper;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * One listener serves every registered view; onClick tells them apart by view id, and ids with no
 * case fall to default and do nothing.
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {

    public TextView titleText;
    public RelativeLayout backLayout;

    public LinearLayout certifiedLayout;
    public LinearLayout uncertifiedLayout;
    public RelativeLayout gridPasswordLayout;
    public RelativeLayout logoutLayout;
    public RelativeLayout messageCenterLayout;
    public LinearLayout infoExtraLayout;
    public ImageView verifyToggleImage;
    public ImageView msgToggleTopImage;
    public ImageView avatarImage;
    public TextView nameText;
    public TextView subtitleText;
    public ImageView qrCodeImage;
    public ImageView qrToggleImage;
    public RelativeLayout scanRecordLayout;
    public RelativeLayout accountLayout;
    public TextView pointsText;
    public RelativeLayout noticeLayout;
    public LinearLayout noticeExtraLayout;
    public ImageView pushSwitchImage;
    public RelativeLayout modPswLayout;
    public RelativeLayout modPhoneLayout;
    public RelativeLayout loginHistoryLayout;
    public RelativeLayout identityLayout;
    public LinearLayout forumLayout;
    public LinearLayout serviceLayout;
    public TextView usageHintLink;
    /**
     * Carries requests 2929, 2931, 2932 and 37 through requestSender; it is built in onCreate from
     * the inherited mHandler, so every request method needs onCreate to have run first.
     */
    public ApiUrls presenter;
    public String displayName;
    /**
     * Set to true by the gesture row and to false by the verify switch; the 37 response reads it
     * only when pendingAction is not 1.
     */
    public boolean modifyGridFlag = false;

    public AvatarPopupWindow avatarPopup;
    /**
     * Decoded from the cropped file in onActivityResult case 7, then shown and saved by
     * uploadHandler when the upload succeeds; it keeps that bitmap until the next crop.
     */
    public Bitmap pickedBitmap;
    /**
     * Static, so every instance shares it; it is assigned only in onCreate's non-"2" branch,
     * handed to AvatarPopupWindow, and its path is given to the crop screen after result 6.
     */
    public static Uri photoUri;
    /**
     * Both paths are worked out once, when the activity is constructed, from the user id current
     * at that moment; onCreate reads croppedAvatarPath (user1.jpg), while a successful upload
     * writes avatarPath (user.jpg).
     */
    public final String croppedAvatarPath = StorageUtils.baseDir + "/" + IpApplication.getInstance().getCurrentUserId()
                    + "/user1.jpg";
    public final String avatarPath = StorageUtils.baseDir + "/" + IpApplication.getInstance().getCurrentUserId()
                    + "/user.jpg";
    public final String avatarUri = TextHelper.newBuilder("file:///").append(croppedAvatarPath).toString();

    /**
     * -1 means no pending action; it goes back to -1 after a 37 response with resultFlag 1 and
     * after a failed 37 request, and keeps its value for resultFlag 2 to 5 or any other flag.
     */
    public int pendingAction = -1; // 0: 验证开关或手势密码, 1: 实名认证
    /**
     * True when the server reports dimenFlag "0" in 2929; each successful 2931 flips it, and the
     * QR switch click sends the opposite state.
     */
    public boolean qrVisible = false;
    /**
     * Seconds parsed from the "met" parameter of the last QR content; the delay before the next
     * requestQrCode.
     */
    public int qrRefreshSeconds;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so views can be changed here; ImageUploadTask gets this handler in onActivityResult,
     * and only what-codes 10000 and 10001 are acted on.
     */
    public Handler uploadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    // Clears the portrait_normal background that onCreate may have set, so it does
                    // not show behind the new image.
                    avatarImage.setBackgroundDrawable(null);
                    avatarImage.setImageBitmap(BitmapHelper.toAvatarBitmap(pickedBitmap));
                    // The upload path is written to avatarPath here, not croppedAvatarPath, which
                    // onCreate reads.
                    StorageUtils.getInstance().saveAvatar(PersonalCenterActivity.this, pickedBitmap, avatarPath);
                    Toast.makeText(PersonalCenterActivity.this, "上传成功", Toast.LENGTH_LONG).show();
                    // 获取更新用户数据
                    requestUserInfo();
                    break;
                case 10001:
                    Toast.makeText(PersonalCenterActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * refreshHandler and refreshTask form the QR refresh loop: each successful 2932 posts
     * refreshTask once, and refreshTask asks for a new code, whose response posts it again.
     */
    public Handler refreshHandler = new Handler();
    /**
     * Raw QR text from the last 2932 response with resultCode "0"; it stays null until then and is
     * not cleared by later failures.
     */
    public String qrContent;
    public Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            requestQrCode();
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent;
        // Password-protected actions only set pendingAction/modifyGridFlag and open the dialog;
        // the actual step happens in the 37 response.
        switch (v.getId()) {
        // back
            case R.id.ll_return:
                finish();
                break;
            // 实名认证
            case R.id.rl_shiming:
                // Makes the 37 response open ShiMingActivity; that check comes before
                // modifyGridFlag, so a leftover gesture flag does not matter here.
                pendingAction = 1;
                showPasswordDialog();
                break;
            case R.id.rl_gonggaoxinxi:
            case R.id.ll_xinxizhongxin:
                logUse("cs_xxzx");
                if (IpApplication.getInstance().getRegistryEntry("cs_xxzx") != null) {
                    "2".equals(null);
                }
                break;

            case R.id.rl_dengluhistory:
                startActivity(new Intent(PersonalCenterActivity.this, SettingLoginHistoryActivity.class));
                break;
            // 退出
            case R.id.ll_exit:
                // Logout sequence: finish() only schedules closing, so the steps after it still
                // run; the "loginout" flag is written with commit(), which is synchronous, before
                // LoginActivity starts.
                ContextHolder.initialized = false;
                finish();
                getSharedPreferences("spName", MODE_PRIVATE).edit().putInt("loginout", 1).commit();
                IpApplication.getInstance().clearNotifications();
                // Every other tracked activity is closed except the current LoginActivity
                // instance, leaving the new login screen on top.
                IpApplication.getInstance().finishActivitiesExcept(LoginActivity.getCurrentInstance());
                startActivity(new Intent(PersonalCenterActivity.this, LoginActivity.class));
                break;
            // ----------------------------------------------
            // 顶部提醒开关
            case R.id.iv_toggle_switch_top:
                // Both push switches store under the same "isMsg" key, so toggling this one also
                // recolors the bottom switch and resumes or stops JPush, depending on
                // hasNewMessage.
                CacheHelper.putToggle(this, msgToggleTopImage, "isMsg", false);
                if (IpApplication.getInstance().hasNewMessage()) {
                    pushSwitchImage.setBackgroundResource(R.drawable.seat_switch_checked_selector);
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    pushSwitchImage.setBackgroundResource(R.drawable.seat_switch_unchecked_selector);
                    JPushInterface.stopPush(getApplicationContext());
                }
                break;
            // 头像
            case R.id.iv_portrait:
                // A new popup is created on every tap and given the shared photoUri.
                avatarPopup = new AvatarPopupWindow(this, photoUri);
                avatarPopup.showAtLocation((View) this.findViewById(R.id.layout_top), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            // 消息提醒开关
            case R.id.iv_push_switch:
                // Mirror of the top switch: same "isMsg" key, and the top image is recolored to
                // match.
                CacheHelper.putToggle(this, pushSwitchImage, "isMsg", false);
                if (IpApplication.getInstance().hasNewMessage()) {
                    msgToggleTopImage.setBackgroundResource(R.drawable.seat_switch_checked_selector);
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    msgToggleTopImage.setBackgroundResource(R.drawable.seat_switch_unchecked_selector);
                    JPushInterface.stopPush(getApplicationContext());
                }
                break;
            // 修改密码
            case R.id.rl_modsetting_setting:
                startActivity(new Intent(PersonalCenterActivity.this, SettingModPswActivity.class));
                break;
            // 修改绑定预留手机号码
            case R.id.rl_modsystem_setting:
                startActivity(new Intent(PersonalCenterActivity.this, SettingModPhoneActivity.class));
                break;
            case R.id.setting_gesture_select: // 修改手势

                // Gesture modification: after the password is accepted, this opens
                // SetGirdPasswordActivity with "isMod" set to "1".
                modifyGridFlag = true;
                pendingAction = 0;
                showPasswordDialog();
                break;

            case R.id.iv_verify_switch:

                // Verify switch: with modifyGridFlag false, the 37 response flips the cached
                // VerifyType.
                modifyGridFlag = false;
                pendingAction = 0;
                showPasswordDialog();

                break;

            case R.id.iv_toggle_switch:
                // The flag sent is the wanted new state: with qrVisible true this sends "1"
                // (hide); on success, case 2931 sets qrVisible to false, shows the unchecked
                // drawable and the usage hint, then requests a fresh code.
                requestDimenSetting(qrVisible ? "1" : "0");
                break;

            case R.id.rl_scanrecord:
                // The record id is the text between "qid=" and the next "&". For example,
                // "...qid=ab12&met=60" gives "ab12". Before a successful 2932 response, or
                // without "qid=", the id is empty.
                String[] qidParts = qrContent == null ? new String[0] : qrContent.split("qid=");
                String qid = qidParts.length < 2 ? "" : qidParts[1].split("&")[0];
                intent = new Intent(this, ScanRecordActivity.class);
                intent.putExtra("qrId", qid);
                startActivity(intent);
                break;

            // 论坛
            case R.id.tv_forum:
                // The forum and service entries act only when their registry key exists, the same
                // keys initUI uses to show or hide them.
                if (IpApplication.getInstance().getRegistryEntry("cs_jsymt") != null) {
                    Intent ifntf = new Intent(PersonalCenterActivity.this, MoudleWebActivity.class);
                    ifntf.putExtra("url", (String) null);
                    ifntf.putExtra("title", (String) null);
                    ifntf.putExtra("key", (String) null);
                    startActivity(ifntf);
                    logUse((String) null);
                }
                break;

            // 客服
            case R.id.tv_services:
                if (IpApplication.getInstance().getRegistryEntry("cs_lycs") != null) {
                    Intent ifntf = new Intent(PersonalCenterActivity.this, MoudleWebActivity.class);
                    ifntf.putExtra("url", (String) null);
                    ifntf.putExtra("title", (String) null);
                    ifntf.putExtra("key", (String) null);
                    startActivity(ifntf);
                    logUse((String) null);
                }
                break;
            case R.id.tv_usage_hint:
                intent = new Intent(PersonalCenterActivity.this, WebViewLoadActivity.class);
                intent.putExtra("WEBVIEW_TITLE", "二维码使用场景");
                intent.putExtra("WEBVIEW_KEY", "key_two_dimension_code");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because every findViewById there needs it.
        setContentView(R.layout.activity_personal_center);
        presenter = new ApiUrls(this, mHandler, this);
        initUI();

        // A user type of "2" shows only the certified layout and stops there: no avatar load, no
        // photoUri and no requests.
        if ("2".equals(IpApplication.getInstance().getUserType())) {
            certifiedLayout.setVisibility(View.VISIBLE);
            uncertifiedLayout.setVisibility(View.GONE);
        } else {
            certifiedLayout.setVisibility(View.GONE);
            uncertifiedLayout.setVisibility(View.VISIBLE);
            // The city is a placeholder until the 2929 response replaces it with userName.
            nameText.setText(IpApplication.currentCity);

            photoUri = Uri.parse(avatarUri);

            File file = new File(croppedAvatarPath);
            if (file.exists()) {

                // The file is decoded twice, once to test and once to show; when toAvatarBitmap
                // gives null, the default portrait background is used.
                if (BitmapHelper.toAvatarBitmap(BitmapFactory.decodeFile(croppedAvatarPath)) == null) {

                    avatarImage.setBackgroundResource(R.drawable.portrait_normal);
                } else {

                    avatarImage.setImageBitmap(BitmapHelper.toAvatarBitmap(BitmapFactory.decodeFile(croppedAvatarPath)));
                }

            } else {

                avatarImage.setBackgroundResource(R.drawable.portrait_normal);
            }

            // Both requests show the same mPopupDialog only if it is not already showing, and the
            // first response dismisses it.
            requestUserInfo();
            requestQrCode();
        }

    }

    /**
     * Runs each time the screen returns, for example from GridInputActivity, so the verify switch
     * and gesture row follow the cached VerifyType and not state held in memory.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 刷新手势密码开关状态
        String isGrid = (String) CacheHelper.getValue(getApplicationContext(), "String", "isGrid");
        String verifyType = (String) CacheHelper.getValue(this, "String", "VerifyType");
        // Only "1" counts as on; null, "0" or any other value hides the gesture row and shows the
        // unchecked switch.
        if ("1".equals(verifyType)) {
            findViewById(R.id.setting_gesture_select).setVisibility(View.VISIBLE);
            verifyToggleImage.setBackgroundResource(R.drawable.seat_switch_checked_selector);
        } else {
            findViewById(R.id.setting_gesture_select).setVisibility(View.GONE);
            verifyToggleImage.setBackgroundResource(R.drawable.seat_switch_unchecked_selector);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshHandler != null) {
            // Removes any pending refreshTask, so requestQrCode does not fire after the activity
            // is gone.
            refreshHandler.removeCallbacks(refreshTask);
        }
    }

    /**
     * Asks for the profile with an empty parameter map; the 2929 case in the five-argument
     * onPostHandle fills the name, area, points and QR switch.
     */
    public final void requestUserInfo() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }

        HashMap<String, String> params = new HashMap<>();
        presenter.requestSender.sendRequest(2929, params);
    }

    /**
     * Binds views, hides features whose registry keys are missing, sets the push switches from
     * "isMsg", then registers the click listeners.
     */
    private void initUI() {
        titleText = (TextView) findViewById(R.id.text_title);
        backLayout = (RelativeLayout) findViewById(R.id.ll_return);
        certifiedLayout = (LinearLayout) findViewById(R.id.ll_shiming_sucessfully);
        uncertifiedLayout = (LinearLayout) findViewById(R.id.ll_shiming_nosucessfully);
        uncertifiedLayout = (LinearLayout) findViewById(R.id.ll_shiming_nosucessfully);
        logoutLayout = (RelativeLayout) findViewById(R.id.ll_exit);
        messageCenterLayout = (RelativeLayout) findViewById(R.id.ll_xinxizhongxin);
        infoExtraLayout = (LinearLayout) findViewById(R.id.ll_xiaoxi_extra);
        msgToggleTopImage = (ImageView) findViewById(R.id.iv_toggle_switch_top);
        avatarImage = (ImageView) findViewById(R.id.iv_portrait);
        nameText = (TextView) findViewById(R.id.tv_username);
        subtitleText = (TextView) findViewById(R.id.tv_login_area);
        qrCodeImage = (ImageView) findViewById(R.id.iv_qr_image);
        qrToggleImage = (ImageView) findViewById(R.id.iv_toggle_switch);
        scanRecordLayout = (RelativeLayout) findViewById(R.id.rl_scanrecord);
        accountLayout = (RelativeLayout) findViewById(R.id.rl_account);
        pointsText = (TextView) findViewById(R.id.tv_integral_receive);
        noticeLayout = (RelativeLayout) findViewById(R.id.rl_gonggaoxinxi);
        noticeExtraLayout = (LinearLayout) findViewById(R.id.ll_gonggao_extra);
        pushSwitchImage = (ImageView) findViewById(R.id.iv_push_switch);
        loginHistoryLayout = (RelativeLayout) findViewById(R.id.rl_dengluhistory);
        modPswLayout = (RelativeLayout) findViewById(R.id.rl_modsetting_setting);
        modPhoneLayout = (RelativeLayout) findViewById(R.id.rl_modsystem_setting);
        verifyToggleImage = (ImageView) findViewById(R.id.iv_verify_switch);
        gridPasswordLayout = (RelativeLayout) findViewById(R.id.setting_gesture_select);
        identityLayout = (RelativeLayout) findViewById(R.id.rl_shiming);
        usageHintLink = (TextView) findViewById(R.id.tv_usage_hint);
        forumLayout = (LinearLayout) findViewById(R.id.tv_forum);
        serviceLayout = (LinearLayout) findViewById(R.id.tv_services);
        // setFlags replaces the paint's whole flag set with only the underline flag, so
        // anti-aliasing is turned back on in the next line.
        usageHintLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        usageHintLink.getPaint().setAntiAlias(true);

        titleText.setText("个人中心");

        if (IpApplication.getInstance().getRegistryEntry("cs_jsymt") != null) {
            forumLayout.setVisibility(View.VISIBLE);
        } else {
            forumLayout.setVisibility(View.GONE);
        }

        if (IpApplication.getInstance().getRegistryEntry("cs_lycs") != null) {
            serviceLayout.setVisibility(View.VISIBLE);
        } else {
            serviceLayout.setVisibility(View.GONE);
        }

        // An empty branch when the key exists; without "cs_xxzx", the notice and message-center
        // rows and their extra layouts are all hidden.
        if (IpApplication.getInstance().getRegistryEntry("cs_xxzx") != null) {

        } else {

            noticeLayout.setVisibility(View.GONE);
            noticeExtraLayout.setVisibility(View.GONE);
            messageCenterLayout.setVisibility(View.GONE);
            infoExtraLayout.setVisibility(View.GONE);
        }

        // When the cached "isMsg" passes isFlagSet, it is stored again as "1" and both switches
        // show checked; otherwise putToggle sets up each switch with its last argument true.
        if (CacheHelper.isFlagSet((String) CacheHelper.getValue(this, "String", "isMsg"))) {
            CacheHelper.putValue(this, "isMsg", "1");
            msgToggleTopImage.setBackgroundResource(R.drawable.seat_switch_checked_selector);
            pushSwitchImage.setBackgroundResource(R.drawable.seat_switch_checked_selector);

        } else {
            CacheHelper.putToggle(this, msgToggleTopImage, "isMsg", true);

            CacheHelper.putToggle(this, pushSwitchImage, "isMsg", true);

        }

        setClickListener();
    }

    private void setClickListener() {
        backLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        messageCenterLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        loginHistoryLayout.setOnClickListener(this);
        modPswLayout.setOnClickListener(this);
        modPhoneLayout.setOnClickListener(this);
        verifyToggleImage.setOnClickListener(this);
        gridPasswordLayout.setOnClickListener(this);
        msgToggleTopImage.setOnClickListener(this);
        pushSwitchImage.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        identityLayout.setOnClickListener(this);
        qrToggleImage.setOnClickListener(this);
        scanRecordLayout.setOnClickListener(this);
        usageHintLink.setOnClickListener(this);
        forumLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
    }

    /**
     * Handles the login check (37) for the password dialog; every response first dismisses the
     * progress dialog, whatever the request.
     */
    @Override
    public void onPostHandle(int requestId, Object resultParams, boolean isSuccess, int dialog) {
        super.onPostHandle(requestId, resultParams, isSuccess, dialog);

        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }

        if (isSuccess) {
            switch (requestId) {
                case 37:
                    JSONObject jsonObject = (JSONObject) resultParams;

                    // resultFlag 1 means success; 2 to 5 each show a fixed string, and any other
                    // value shows retMessage, or a generic failure text when retMessage is empty.
                    int result = jsonObject.optInt("resultFlag");
                    String message = jsonObject.optString("retMessage");

                    if (result == 2) {
                        Toast.makeText(this, getResources().getString(R.string.msg_login_token_failed), Toast.LENGTH_LONG).show();
                    } else if (result == 3) {
                        Toast.makeText(this, getResources().getString(R.string.msg_login_token_valid_failed), Toast.LENGTH_LONG).show();
                    } else if (result == 4) {
                        Toast.makeText(this, getResources().getString(R.string.msg_login_phone_num_failed), Toast.LENGTH_LONG).show();
                    } else if (result == 5) {
                        Toast.makeText(this, getResources().getString(R.string.msg_login_permission_failed), Toast.LENGTH_LONG).show();
                    } else if (result == 1) {
                        String token = jsonObject.optString("token");
                        // On success the new token and user id are stored before any follow-up
                        // screen opens, so that screen sees them.
                        IpApplication.getInstance().deviceToken = IpApplication.NO_TEXT;
                        IpApplication.getInstance().saveUserData("verifyToken", token);
                        String userID = jsonObject.optString("userId");
                        IpApplication.getInstance().setUserId(userID);
                        // Priority: identity check first, then gesture modification, else the
                        // verify toggle; pendingAction 0 with modifyGridFlag false reaches the
                        // toggle.
                        if (pendingAction == 1) {
                            Intent intent = new Intent(PersonalCenterActivity.this, ShiMingActivity.class);
                            startActivity(intent);
                        } else if (modifyGridFlag) {
                            // 跳转到设置手势密码界面
                            Intent intentUnlock = new Intent(PersonalCenterActivity.this, SetGirdPasswordActivity.class);
                            intentUnlock.putExtra("isMod", "1");
                            startActivity(intentUnlock);
                        } else {
                            String status = (String) CacheHelper.getValue(getApplicationContext(), "String",
                                            "VerifyType");
                            // Flip example: with cached VerifyType "1", it sends switchFlag "1",
                            // hides the gesture row and caches "0"; with anything else, it sends
                            // "0", shows the row and caches "1". The cache changes at once,
                            // without waiting for the 2918 reply.
                            if ("1".equals(status)) {
                                verifyToggleImage.setBackgroundResource(R.drawable.seat_switch_unchecked_selector);
                                findViewById(R.id.setting_gesture_select).setVisibility(View.GONE);
                                requestSwitchVerify("1");
                                CacheHelper.putValue(this, "VerifyType", "0");
                            } else {
                                verifyToggleImage.setBackgroundResource(R.drawable.seat_switch_checked_selector);
                                findViewById(R.id.setting_gesture_select).setVisibility(View.VISIBLE);
                                requestSwitchVerify("0");
                                CacheHelper.putValue(this, "VerifyType", "1");

                                // 未设置手势密码时跳转到手势密码输入页
                                SharedPreferences sharedPreferences = getSharedPreferences(
                                                "setting_date_" + IpApplication.getInstance().getLoginName(),
                                                MODE_PRIVATE);
                                String pswStr = sharedPreferences.getString("gridpassword", "");
                                if (CommonUtils.isEmptyString(pswStr)) {
                                    Intent intent = new Intent(this, GridInputActivity.class);
                                    startActivity(intent);
                                }
                            }

                        }
                        // Cleared only on this success path, so the next password prompt starts
                        // with no pending action.
                        pendingAction = -1;
                    } else {
                        if (message != null && !message.equals("")) {
                            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.msg_login_failed), Toast.LENGTH_LONG).show();
                        }
                    }

                    break;
            }
        } else {
            if (requestId == 37) {
                // A failed login request also clears the pending action, so a later successful
                // login does not act on it.
                pendingAction = -1;
            }
        }
    }

    /**
     * Sent through its own HttpRequester on mHandler, not through presenter; neither onPostHandle
     * here has a case for 2918.
     */
    public final void requestSwitchVerify(String flag) {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }

        HashMap<String, String> params = TextHelper.mapOfOne("switchFlag", flag);
        HttpRequester requester = new HttpRequester(this, mHandler);
        requester.sendRequest(2918, params);
    }

    /**
     * Pre-fills the dialog with the saved "username" and sends the login check only for non-empty
     * input while a network is connected.
     */
    public final void showPasswordDialog() {

        SharedPreferences preferences = getSharedPreferences("spName", MODE_PRIVATE);
        String account = preferences.getString("username", "");
        final ConfirmLoginDialog dialog = new ConfirmLoginDialog();
        Bundle bundle = new Bundle();
        bundle.putString("textName", account);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "");
        // The listener is set after show(); the fragment transaction is committed asynchronously,
        // so it is in place before the user can press.
        dialog.cancelListener = new Callback() {
            @Override
            public void execute() {

                if (dialog.getInputText() == null || "".equals(dialog.getInputText())) {
                    Toast.makeText(PersonalCenterActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
                } else {
                    if (CommonUtils.isNetworkConnected(PersonalCenterActivity.this)) {
                        loginWithPassword(PersonalCenterActivity.this, dialog.getInputText());
                    } else {
                        Toast.makeText(PersonalCenterActivity.this, "网络未连接", Toast.LENGTH_LONG).show();
                    }
                }

            }
        };
    }

    /**
     * Static and takes the activity explicitly; it sends the saved username, the salted MD5 of the
     * typed password and loginType "5" as request 37.
     */
    public static void loginWithPassword(PersonalCenterActivity activity, String password) {
        Dialog mPopupDialog = activity.mPopupDialog;
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }

        HashMap<String, String> params = new HashMap<>();
        SharedPreferences preferences = activity.getSharedPreferences("spName", MODE_PRIVATE);
        String account = preferences.getString("username", "");
        params.put("loginName", account);
        params.put("password", CommonUtils.md5WithSalt(password));
        params.put("loginType", "5");
        activity.presenter.requestSender.sendRequest(37, params);
    }

    /**
     * Asks the server to set QR visibility; status "1" hides and "0" shows, matching how 2929
     * reads dimenFlag.
     */
    public final void requestDimenSetting(String status) {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }

        HashMap<String, String> params = TextHelper.mapOfOne("dimenFlag", status);
        presenter.requestSender.sendRequest(2931, params);
    }

    /**
     * The map starts from pairMapFour with qrType and partnersCode, then gets the current userID
     * and an empty custom value.
     */
    public final void requestQrCode() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }

        HashMap<String, String> params = TextHelper.pairMapFour("qrType", "T0100", "partnersCode", "X0000");
        params.put("userID", IpApplication.getInstance().getCurrentUserId());
        params.put("custom", "");
        presenter.requestSender.sendRequest(2932, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 6:
                    // Code 6 passes photoUri's path to the crop screen, so the captured image has
                    // to be at that URI; photoUri is null if onCreate took the "2" branch.
                    Intent cameraintent = new Intent(PersonalCenterActivity.this, CropImageActivity.class);
                    cameraintent.putExtra("path", photoUri.getPath());
                    startActivityForResult(cameraintent, 7);
                    break;

                case 7:
                    // The cropped file path comes back in the "path" extra; it is decoded into
                    // pickedBitmap before the upload starts, so uploadHandler has something to
                    // show.
                    if (data != null) {
                        String path = data.getStringExtra("path");
                        pickedBitmap = BitmapFactory.decodeFile(path);

                        ImageUploadTask imageUploadTask = new ImageUploadTask(uploadHandler, AppConstants.uploadUrl,
                                        path, IpApplication.getInstance().getCurrentUserId(), IpApplication.getInstance()
                                                        .getCurrentUserId(), "1", "4");
                        imageUploadTask.start();
                    }
                    break;

                case 1:
                    if (data != null) {
                        Uri uri = data.getData();
                        String imgPath;

                        if (!TextUtils.isEmpty(uri.getAuthority())) {
                            // 查询选择图片
                            Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
                                            null, null, null);
                            // 返回 没找到选择图片
                            if (null == cursor) {
                                Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // 光标移动至开头 获取图片路径
                            if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
                                cursor.close();
                                Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                            cursor.close();
                            Intent gallyintent = new Intent(PersonalCenterActivity.this, CropImageActivity.class);
                            gallyintent.putExtra("path", imgPath);
                            startActivityForResult(gallyintent, 7);

                        } else {
                            Intent gallyintent = new Intent(PersonalCenterActivity.this, CropImageActivity.class);
                            gallyintent.putExtra("path", data.getData().getPath());
                            startActivityForResult(gallyintent, 7);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Handles profile (2929), QR code (2932) and QR visibility (2931) responses; a failed request
     * shows the server message only when it is non-empty.
     */
    @Override
    public void onPostHandle(int requestId, Object resultParams, boolean isSuccess, int dialog, String message) {
        super.onPostHandle(requestId, resultParams, isSuccess, dialog);

        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }

        if (isSuccess) {
            switch (requestId) {
                case 2929:
                    // The result is turned into text with String.valueOf before Gson parses it, so
                    // it works whether it arrives as a string or as a JSONObject.
                    UserInfoModel model = new Gson().fromJson(String.valueOf(resultParams), UserInfoModel.class);

                    displayName = model.userName;
                    nameText.setText(model.userName);
                    subtitleText.setText(model.loginArea);
                    pointsText.setText(model.integral + "分");

                    // dimenFlag "0" means visible: the checked switch shows and the usage hint
                    // hides; any other value does the opposite.
                    if ("0".equals(model.dimenFlag)) {
                        qrVisible = true;
                        qrToggleImage.setBackgroundResource(R.drawable.qr_switch_checked);
                        usageHintLink.setVisibility(View.GONE);
                    } else {
                        qrVisible = false;
                        qrToggleImage.setBackgroundResource(R.drawable.qr_switch_unchecked);
                        usageHintLink.setVisibility(View.VISIBLE);
                    }

                    break;
                case 2932:
                    JSONObject content = (JSONObject) resultParams;
                    JSONObject hd = content.optJSONObject("resp");
                    // The code is read only from the nested "resp" object when its resultCode is
                    // "0"; otherwise the toast shows and no refresh is scheduled, so the loop
                    // stops until requestQrCode is called again.
                    if ("0".equals(hd.optString("resultCode"))) {
                        qrContent = hd.optString("qrCode");
                        try {

                            // Example: "...&met=60&..." gives "60", so the next request is posted
                            // 60000 ms later; without "&met=" the index access throws, the catch
                            // shows the toast, and nothing is scheduled.
                            String qrCodeMet = qrContent.split("&met=")[1].split("&")[0];
                            qrRefreshSeconds = Integer.parseInt(qrCodeMet);
                            // Removing first keeps at most one refresh pending, even when 2931 or
                            // onCreate asks for a code while a timer is already running.
                            refreshHandler.removeCallbacks(refreshTask);
                            refreshHandler.postDelayed(refreshTask, (qrRefreshSeconds * 1000));

                            // The code is drawn as a 400 by 400 bitmap.
                            Bitmap qrCodeBitmap = AppUtils.createQrCodeBitmap(qrContent, 400, 400, null);
                            // 生成失败返回 null 时在此抛出异常，进入 catch 提示
                            qrCodeBitmap.getWidth();
                            qrCodeBitmap.getHeight();

                            qrCodeImage.setImageBitmap(qrCodeBitmap);
                        } catch (Exception e) {
                            Toast.makeText(this, "二维码生成失败", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, "二维码生成失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2931:
                    // The local state flips only after the server confirms, then a new code is
                    // requested so the image matches the new setting.
                    qrVisible = !qrVisible;
                    if (qrVisible) {
                        qrToggleImage.setBackgroundResource(R.drawable.qr_switch_checked);
                        usageHintLink.setVisibility(View.GONE);
                    } else {
                        qrToggleImage.setBackgroundResource(R.drawable.qr_switch_unchecked);
                        usageHintLink.setVisibility(View.VISIBLE);
                    }
                    requestQrCode();

                    break;
            }
        } else {
            if (message != null && !"".equals(message)) {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
