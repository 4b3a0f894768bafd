/*
 * Runs the login screen, where a phone number is sent with a password (type 0), an SMS code (type
 * 1) or a face check (type 2), and the field type picks which of these the screen shows and sends.
 * onCreate finds the views, lays out the mode, may jump to the fingerprint screen or a
 * push-message target, styles the agreement text, and calls getEditText to wire the login button.
 * onClick checks the input and sends requests through requester. Replies come back in
 * onPostHandle, which saves the login tokens and opens the main screen, or moves the face chain
 * along: 100139, 100132, the liveness screen, 100133, then 100140. type and certToken are shared
 * by all these steps.
 */
package com.pingan.smartcity.iyixing.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.BackPasswordActivity;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.facecheck.LCFaceLivenessActivity;
import com.pingan.smartcity.iyixing.activities.fingerprint.FingerPrintActivity;
import com.pingan.smartcity.iyixing.activities.jpush.PushContentActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.model.main.city.ZjsyCityModuleEntity;
import com.umeng.cconfig.R;

import app.util.common.CommonUtils;
import app.util4.AppUtilsKt;
import app.city.smart.core.login.CountdownTask;
import app.city.smart.core.login.RegPrivacyClickSpan;
import app.city.smart.core.login.RegServiceClickSpan;
import app.city.smart.core.login.RegTacClickSpan;
import app.facecheck.FaceLivenessManager;
import app.util5.StatusBarUtils;
import app.util5.MessageRouter;
import app.util5.prefs.UserPrefs;
import app.util2.TextHelper;
import app.keyboard.gesture.KeyboardController;
import app.net.response.ApiResult;
import app.net.response.HttpRequester;
import app.ui.dialog2.ConfirmDialog;
import app.ui.dialog2.LoadingDialog;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LoginActivity 是应用的登录页面，负责处理用户登录功能。
 * 该Activity支持密码登录、验证码登录和刷脸登录三种方式，并集成了用户协议确认、指纹登录跳转等功能。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /** 当前登录页实例 */
    public static LoginActivity instance = null;

    /** 进度对话框，用于显示刷脸核验过程中的加载状态 */
    public Dialog progressDialog;

    /** 手机号输入框 */
    public EditText et_uname;

    /** 密码输入框 */
    public EditText et_upwd;

    /** 验证码输入框 */
    public EditText et_yzm;

    /** 登录按钮 */
    public TextView login;

    /** 忘记密码按钮 */
    public TextView backpwd;

    /** 隐藏键盘的布局 */
    public RelativeLayout rl_hide; // 总布局，用于隐藏键盘等操作

    /** 键盘控制器 */
    public KeyboardController keyboardUtil;

    /** 返回按钮 */
    public ImageView iv_back;

    /** 用户协议同意复选框 */
    public CheckBox checkbox;

    /** 用户协议文字 */
    public TextView txtRegDoc;

    /** 登录方式切换标签一 */
    public TextView tvTab1;

    /** 登录方式切换标签二 */
    public TextView tvTab2;

    /** 登录方式说明文字 */
    public TextView tv_login_type;

    /** 发送验证码按钮 */
    public TextView tv_send;

    /** 验证码登录时显示的布局 */
    public LinearLayout llPassword;

    /** 密码登录时显示的布局 */
    public LinearLayout llSms;

    /** 刷脸登录时隐藏的布局 */
    public LinearLayout ll_cb;

    /** 第三方登录按钮 */
    public ImageView iv_tpasw;

    /** 协议文字 */
    public String txtUserAgreement = "我已阅读并同意《看宜兴用户服务协议》、《看宜兴隐私政策》";

    /** 模块key */
    public String moduleKey = "";

    /** 启动时传入的result */
    public String resultValue = "";

    /** 验证码倒计时定时器 */
    public Timer timer;

    /** 剩余时间计数器 */
    public int countdown;

    /** 登录方式标识：0-密码登录，1-验证码登录，2-刷脸登录 */
    public int type = 1;

    /** 认证令牌 */
    public String certToken;

    /** 网络请求器 */
    public HttpRequester requester;

    /**
     * 获取LoginActivity实例的静态方法。
     *
     * @return LoginActivity实例
     */
    public static LoginActivity getInstance() {
        // Holds the last created screen, or null once onDestroy has run, so callers must check for
        // null.
        return instance;
    }

    /**
     * 隐藏系统键盘和自定义键盘。
     */
    public final void hideKeyBoard() {
        // Any failure here, such as a view with no window token yet, is caught and logged so that
        // tapping the background can never crash the screen.
        try {
            InputMethodManager imm = (InputMethodManager) LoginActivity.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The system keyboard is hidden first and then the custom keyboard bound to the phone
            // field, because either one may be showing.
            imm.hideSoftInputFromWindow(rl_hide.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            keyboardUtil.hideKeyboard(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据当前登录方式为输入框和协议复选框设置监听，控制登录按钮是否可用：
     * - 类型0：手机号+密码模式
     * - 类型1：手机号+验证码模式
     * - 类型2：仅手机号模式
     * 当输入框内容满足一定规则时，登录按钮会变为可点击状态
     */
    public final void getEditText() {
        // Each branch puts one listener on each field that matters for its mode and one on the
        // agreement checkbox, and every listener tests the same rule. The rule is a valid phone, a
        // non-empty second field (none in face mode) and a ticked box. The button is re-enabled
        // only if all three hold. Example: in type 1 with a valid phone, code "1234" and the box
        // ticked, typing any key leaves the button enabled; clearing the code greys it and
        // disables it.
        if (type == 0) {
            et_uname.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // s is the new phone text, and the password is read from its field, so the
                    // check sees both values after this edit.
                    if (AppUtilsKt.isValidPhone(s.toString())
                            && !TextHelper.isTextEmpty(et_upwd)
                            && checkbox.isChecked()) {
                        login.setBackgroundResource(R.drawable.login_bg);
                        login.setEnabled(true);
                    } else {
                        login.setBackgroundResource(R.drawable.login_bg_grey);
                        login.setEnabled(false);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            et_upwd.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    String pwdInput = s.toString();
                    // This mirrors the phone-field watcher, with the roles swapped: the password
                    // comes from s and the phone is read from et_uname.
                    if (TextUtils.isEmpty(pwdInput) == false
                            && AppUtilsKt.isValidPhone(et_uname.getText()
                            .toString()) && checkbox.isChecked()) {
                        login.setBackgroundResource(R.drawable.login_bg);
                        login.setEnabled(true);
                    } else {
                        login.setBackgroundResource(R.drawable.login_bg_grey);
                        login.setEnabled(false);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // isChecked is the new box state, so unticking the agreement disables the
                    // button even when both fields are valid.
                    if (isChecked
                            && AppUtilsKt.isValidPhone(et_uname.getText()
                            .toString()) && !TextHelper.isTextEmpty(et_upwd)) {
                        login.setBackgroundResource(R.drawable.login_bg);
                        login.setEnabled(true);
                    } else {
                        login.setBackgroundResource(R.drawable.login_bg_grey);
                        login.setEnabled(false);
                    }
                }
            });
        } else if (type == 1) {
            // The SMS-code mode uses et_yzm as the second field where the password mode used
            // et_upwd; otherwise the rule is the same.
            et_uname.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (AppUtilsKt.isValidPhone(s.toString())
                            && !TextHelper.isTextEmpty(et_yzm)
                            && checkbox.isChecked()) {
                        login.setBackgroundResource(R.drawable.login_bg);
                        login.setEnabled(true);
                    } else {
                        login.setBackgroundResource(R.drawable.login_bg_grey);
                        login.setEnabled(false);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The variable is named pwdInput, but here it holds the SMS code typed into et_yzm.
            et_yzm.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    String pwdInput = s.toString();
                    if (TextUtils.isEmpty(pwdInput) == false
                            && AppUtilsKt.isValidPhone(et_uname.getText()
                            .toString()) && checkbox.isChecked()) {
                        login.setBackgroundResource(R.drawable.login_bg);
                        login.setEnabled(true);
                    } else {
                        login.setBackgroundResource(R.drawable.login_bg_grey);
                        login.setEnabled(false);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked
                            && AppUtilsKt.isValidPhone(et_uname.getText()
                            .toString()) && !TextHelper.isTextEmpty(et_yzm)) {
                        login.setBackgroundResource(R.drawable.login_bg);
                        login.setEnabled(true);
                    } else {
                        login.setBackgroundResource(R.drawable.login_bg_grey);
                        login.setEnabled(false);
                    }
                }
            });
        } else if (type == 2) {
            // Face mode has no second field, so only a valid phone and a ticked agreement box are
            // needed.
            et_uname.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (AppUtilsKt.isValidPhone(s.toString())
                            && checkbox.isChecked()) {
                        login.setBackgroundResource(R.drawable.login_bg);
                        login.setEnabled(true);
                    } else {
                        login.setBackgroundResource(R.drawable.login_bg_grey);
                        login.setEnabled(false);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // In face mode, unticking the agreement box disables the button even when the phone
            // number is valid.
            checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked
                            && AppUtilsKt.isValidPhone(et_uname.getText()
                            .toString())) {
                        login.setBackgroundResource(R.drawable.login_bg);
                        login.setEnabled(true);
                    } else {
                        login.setBackgroundResource(R.drawable.login_bg_grey);
                        login.setEnabled(false);
                    }
                }
            });
        }
    }

    /**
     * 活体检测结束的响应函数，检测成功后提交人脸核验请求并显示进度对话框；
     * 指纹登录成功返回时关闭登录页。
     *
     * @param requestCode 请求码，标识请求类型
     * @param resultCode  结果码，标识操作结果
     * @param data        返回的数据，包含活体检测结果等信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two request codes come back here: 8 from the liveness screen started on reply 100132,
        // and 200 from the fingerprint screen started in onCreate.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode
                == 8) {
            // A liveness screen closed without a result Intent is ignored, so no request is sent
            // and no message is shown.
            if (data == null) {
                return;
            }
            // The result carries a success flag, the image data under "data", and a message under
            // "msg".
            boolean success = data.getBooleanExtra("success", false);
            String value = data.getStringExtra("data");
            String msg = data.getStringExtra("msg");
            if (success) {
                // The "" + prefix turns a null value into the text "null" rather than putting null
                // in the map. certToken is the value saved from reply 100132.
                HashMap paraMap = new HashMap<String, Object>();
                paraMap.put("faceImg", "" + value);
                paraMap.put("certToken", "" + certToken);
                paraMap.put("id", "" + UserPrefs.getInstance(LoginActivity.this)
                        .getString("user_id"));
                // The reply to 100133 comes to onPostHandle, which sends the final 100140 login
                // only if the check reports success.
                requester.sendRequest(100133,
                        paraMap);

                // The loading dialog is shown after the send, and only if it is not already up; it
                // can be cancelled by Back but not by a tap outside it.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            } else {
                // Only the failure toast is shown here; the page stays open, so the user can tap
                // login again to restart the face chain.
                Toast.makeText(LoginActivity.this,
                        "活体检测失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode
                == 200) {
            // FingerPrintActivity reporting RESULT_OK means login went through there, so this page
            // closes itself; any other result leaves it open.
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * 返回键触发时将用户id设置为空。
     */
    @Override
    public void onBackPressed() {
        // super finishes the Activity; the saved user id is cleared afterwards so that leaving by
        // Back leaves no id from a half-finished face check.
        super.onBackPressed();
        // The face chain reads this key when it builds the 100133 request.
        UserPrefs.getInstance(this).putString("user_id", "");
    }

    /**
     * 页面各控件的点击事件处理。
     *
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        // All clickable views set in onCreate share this one handler and are told apart by view
        // id.
        switch (v.getId()) {
            case R.id.rl_hide:
                hideKeyBoard();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.et_uname:
                // autoShow is false from onCreate, so the custom keyboard opens only after the
                // phone field has been tapped.
                keyboardUtil.autoShow = true;
                keyboardUtil.showKeyboard(et_uname);
                break;
            case R.id.login:
                // The keyboards are hidden before checking, so any toast below is not hidden
                // behind them.
                hideKeyBoard();
                String uname = et_uname.getText().toString();
                String upwd = et_upwd.getText().toString();
                String yzm = et_yzm.getText().toString();
                // Each mode checks its input in order: phone, then its second field, then the
                // agreement box. Only the first failing check shows a toast, and a request is sent
                // only when all of them pass.
                if (type == 0) {//密码登录
                    if (!AppUtilsKt.isValidPhone(uname)) {
                        Toast.makeText(LoginActivity.this,
                                "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    } else if (upwd == null || upwd.equals("")) {
                        Toast.makeText(LoginActivity.this,
                                "请输入密码", Toast.LENGTH_SHORT).show();
                    } else if (checkbox.isChecked() == false) {
                        Toast.makeText(LoginActivity.this, "请先阅读并同意《看宜兴用户服务协议》、《看宜兴隐私政策》",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The map starts with the client id and secret, and the mode's own fields
                        // are added to it.
                        HashMap dataMap = TextHelper.pairMapFour("client_id", "YOUR_CLIENT_ID", "client_secret",
                                "YOUR_CLIENT_SECRET");
                        dataMap.put("grant_type", "password");
                        // Only the encrypted password goes into the request; the plain text stays
                        // in upwd until clearPassword below.
                        dataMap.put("password", CommonUtils.encryptPassword(upwd));//加密
                        dataMap.put("username", uname);
                        // This and the next call come after every other field is in dataMap, so
                        // they receive the full map.
                        TextHelper.putWithDeviceId(dataMap, "registId", ZjsyApplication.latestBuild, "t");
                        TextHelper.putEncoded(dataMap, "sign_type", "md5", dataMap, "sign");
                        // Both the password and SMS modes send request 100002, and their replies
                        // share the same success branch in onPostHandle.
                        requester.sendRequest(100002, dataMap);
                        showWaitDialog(false);
                        // clearPassword runs after the request is built and queued, since the map
                        // holds only the encrypted form.
                        CommonUtils.clearPassword(upwd);//销毁内存中的密码串
                    }
                } else if (type == 1) {//验证码登录
                    if (!AppUtilsKt.isValidPhone(uname)) {
                        Toast.makeText(LoginActivity.this,
                                "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    } else if (yzm == null || yzm.equals("")) {
                        Toast.makeText(LoginActivity.this,
                                "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else if (checkbox.isChecked() == false) {
                        Toast.makeText(LoginActivity.this, "请先阅读并同意《看宜兴用户服务协议》、《看宜兴隐私政策》",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        HashMap dataMap = TextHelper.pairMapFour("client_id", "YOUR_CLIENT_ID", "client_secret",
                                "YOUR_CLIENT_SECRET");
                        // The SMS login sends the code, the device's Android id and the phone,
                        // with no grant_type field.
                        dataMap.put("smsCode", yzm);//验证码
                        // The device id comes from IpApplication here, while the send-code request
                        // takes it from ZjsyApplication.instance.
                        dataMap.put("deviceId", IpApplication.getInstance().getAndroidId());
                        dataMap.put("phone", uname);
                        TextHelper.putWithDeviceId(dataMap, "registId", ZjsyApplication.latestBuild, "t");
                        TextHelper.putEncoded(dataMap, "sign_type", "md5", dataMap, "sign");
                        requester.sendRequest(100002, dataMap);
                        showWaitDialog(false);
                    }
                } else if (type == 2) {//人脸识别登录
                    if (!AppUtilsKt.isValidPhone(uname)) {
                        Toast.makeText(LoginActivity.this,
                                "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    } else if (checkbox.isChecked() == false) {
                        Toast.makeText(LoginActivity.this, "请先阅读并同意《看宜兴用户服务协议》、《看宜兴隐私政策》",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Face login first sends only the phone as request 100139; its reply
                        // starts the rest of the face chain in onPostHandle.
                        HashMap dataMap = TextHelper.mapOfOne("phone", uname);
                        requester.sendRequest(100139,
                                dataMap);
                        // The wait dialog shown here passes true, where the password and SMS
                        // logins pass false.
                        showWaitDialog(true);
                    }
                }

                // The record is added after every login tap, including taps that stop at a toast,
                // so it counts attempts rather than sent requests.
                RecordManager.getInstance(this).addRecord(
                        "handLogin", "", "");
                break;
            case R.id.tvTab2:
                // tvTab2 leads to face login from either other mode and back to SMS login from
                // face mode, while tvTab1 leads to the modes that take a typed field.
                if (type == 0) {//密码登录切换刷脸登录
                    tvTab1.setText("密码登录");
                    tvTab2.setText("验证码登录");
                    login.setText("刷脸登录");
                    type = 2;
                    // Face mode hides the mode caption, both input rows and the ll_cb row; llSms
                    // is GONE and the others INVISIBLE, so they still keep their space in the
                    // layout.
                    tv_login_type.setVisibility(View.INVISIBLE);
                    llSms.setVisibility(View.GONE);
                    llPassword.setVisibility(View.INVISIBLE);
                    ll_cb.setVisibility(View.INVISIBLE);
                    // getEditText must run after type has been set, so that it installs the
                    // listeners for the new mode.
                    getEditText();
                    // Setting the same text again fires the new watcher's onTextChanged, which
                    // sets the button state for the new mode at once instead of waiting for a
                    // keystroke.
                    et_uname.setText(et_uname.getText().toString());
                } else if (type == 1) {//验证码登录切换刷脸登录
                    tvTab1.setText("密码登录");
                    tvTab2.setText("验证码登录");
                    login.setText("刷脸登录");
                    type = 2;
                    tv_login_type.setVisibility(View.INVISIBLE);
                    llSms.setVisibility(View.GONE);
                    llPassword.setVisibility(View.INVISIBLE);
                    ll_cb.setVisibility(View.INVISIBLE);
                    getEditText();
                    et_uname.setText(et_uname.getText().toString());
                } else if (type == 2) {//刷脸登录切换验证码登录
                    tvTab1.setText("密码登录");
                    tvTab2.setText("刷脸登录");
                    login.setText("登录");
                    type = 1;
                    tv_login_type.setVisibility(View.VISIBLE);
                    llSms.setVisibility(View.GONE);
                    llPassword.setVisibility(View.VISIBLE);
                    // The code text is set again after getEditText as well, so the newly added
                    // code watcher also runs on the current text.
                    et_yzm.setText(et_yzm.getText().toString());
                    ll_cb.setVisibility(View.VISIBLE);
                    getEditText();
                    // This second setText is the one that fires the new listener, so the button is
                    // enabled or disabled according to the current input.
                    et_yzm.setText(et_yzm.getText().toString());
                }
                break;
            case R.id.tvTab1:
                if (type == 0) {//密码登录切换验证码登录
                    tvTab1.setText("密码登录");
                    tvTab2.setText("刷脸登录");
                    login.setText("登录");
                    type = 1;
                    tv_login_type.setVisibility(View.VISIBLE);
                    llSms.setVisibility(View.GONE);
                    llPassword.setVisibility(View.VISIBLE);
                    et_yzm.setText(et_yzm.getText().toString());
                    ll_cb.setVisibility(View.VISIBLE);
                    getEditText();
                    et_yzm.setText(et_yzm.getText().toString());
                } else if (type == 1) {//验证码登录切换密码登录
                    tvTab1.setText("验证码登录");
                    tvTab2.setText("刷脸登录");
                    login.setText("登录");
                    type = 0;
                    tv_login_type.setVisibility(View.INVISIBLE);
                    llSms.setVisibility(View.VISIBLE);
                    llPassword.setVisibility(View.GONE);
                    ll_cb.setVisibility(View.VISIBLE);
                    getEditText();
                    // Setting the password text again runs the new password watcher once, so the
                    // button matches the fields already filled in.
                    et_upwd.setText(et_upwd.getText().toString());
                } else if (type == 2) {//刷脸登录切换密码登录
                    tvTab1.setText("验证码登录");
                    tvTab2.setText("刷脸登录");
                    login.setText("登录");
                    type = 0;
                    tv_login_type.setVisibility(View.INVISIBLE);
                    llSms.setVisibility(View.VISIBLE);
                    llPassword.setVisibility(View.GONE);
                    ll_cb.setVisibility(View.VISIBLE);
                    getEditText();
                    et_upwd.setText(et_upwd.getText().toString());
                }
                break;

            case R.id.backpwd:
                // Type 0 is passed to the password-recovery screen as its only extra.
                Intent intent = new Intent(LoginActivity.this, BackPasswordActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.iv_tpasw:
                Toast.makeText(LoginActivity.this, "第三方登录", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_send://获取验证码
                // A code is requested only for a valid phone number; otherwise a toast is shown
                // and no request is sent.
                if (!AppUtilsKt.isValidPhone(et_uname.getText().toString())) {
                    Toast.makeText(LoginActivity.this,
                            "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The send-code request carries the device id, the mobile number, a fixed use
                // label and a template id, and signing fields are added last.
                HashMap dataMap = new HashMap<String, Object>();
                dataMap.put("deviceId", ZjsyApplication.instance.getAndroidId());
                dataMap.put("mobile", et_uname.getText().toString());
                dataMap.put("smsUse", "修改手机号");//短信使用渠道
                TextHelper.putWithDeviceId(dataMap, "templateId", "SMS_1", "t");
                TextHelper.putEncoded(dataMap, "sign_type", "md5", dataMap, "sign");
                // The reply (100006) starts the resend countdown in onPostHandle.
                requester.sendRequest(100006, dataMap);
                showWaitDialog(true);
                break;

            default:
                break;
        }

    }

    /**
     * 创建登录页：初始化控件和当前登录方式，处理指纹登录跳转、推送消息跳转和用户协议文字。
     *
     * @param savedInstanceState 保存的实例状态，用于恢复Activity状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: the layout must be set before findViewById, and the requester
        // must exist before any click can send a request.
        super.onCreate(savedInstanceState);
        // The static reference is set before anything else so other classes can reach this page
        // during the rest of its setup.
        instance = this;
        setContentView(R.layout.lc_activity_login);
        // A single loading dialog is created once here and reused for each face-check submit.
        progressDialog = new LoadingDialog(this);

        //保存模块key和result
        moduleKey = getIntent().getStringExtra("moduleKey");
        // Both extras may be null when the page is opened without them, and they are copied as
        // they are into the application's pending fields.
        resultValue = getIntent().getStringExtra("result");

        // The page key and result are left on the application object so that later code can carry
        // them on after login.
        ZjsyApplication.instance.pendingTitle = this.moduleKey;
        ZjsyApplication.instance.pendingUrl = this.resultValue;

        // The user id is cleared each time the page is created, so face requests never carry an id
        // from an earlier session.
        UserPrefs.getInstance(this).putString("user_id", "");

        et_uname = (EditText) findViewById(R.id.et_uname);
        et_upwd = (EditText) findViewById(R.id.et_upwd);
        et_yzm = (EditText) findViewById(R.id.et_yzm);

        login = (TextView) findViewById(R.id.login);
        backpwd = (TextView) findViewById(R.id.backpwd);
        rl_hide = (RelativeLayout) findViewById(R.id.rl_hide);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        txtRegDoc = (TextView) findViewById(R.id.txtRegDoc);
        tvTab1 = (TextView) findViewById(R.id.tvTab1);
        tvTab2 = (TextView) findViewById(R.id.tvTab2);

        tv_login_type = (TextView) findViewById(R.id.tv_login_type);
        llPassword = (LinearLayout) findViewById(R.id.llPassword);
        llSms = (LinearLayout) findViewById(R.id.llSms);
        ll_cb = (LinearLayout) findViewById(R.id.ll_cb);
        iv_tpasw = (ImageView) findViewById(R.id.iv_tpasw);
        tv_send = (TextView) findViewById(R.id.tv_send);

        // The custom keyboard is bound to the phone field only, and autoShow false stops it from
        // opening until onClick turns it on.
        keyboardUtil = new KeyboardController(this);
        keyboardUtil.bindEditText(et_uname);
        // The custom keyboard will not open by itself now; onClick sets autoShow to true when the
        // phone field is tapped.
        keyboardUtil.autoShow = false;
        et_uname.setOnClickListener(this);

        login.setOnClickListener(this);
        backpwd.setOnClickListener(this);
        rl_hide.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tvTab1.setOnClickListener(this);
        tvTab2.setOnClickListener(this);
        iv_tpasw.setOnClickListener(this);
        tv_send.setOnClickListener(this);

        // type starts at 1, so on a new instance the type 1 branch runs and the page opens in
        // SMS-code mode. The other branches match the layouts set when the tabs are switched.
        if (type == 0) {
            tvTab1.setText("验证码登录");
            tvTab2.setText("刷脸登录");
            login.setText("登录");
            tv_login_type.setVisibility(View.INVISIBLE);
            llSms.setVisibility(View.VISIBLE);
            llPassword.setVisibility(View.GONE);
            ll_cb.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            tvTab1.setText("密码登录");
            tvTab2.setText("刷脸登录");
            login.setText("登录");
            tv_login_type.setVisibility(View.VISIBLE);
            llSms.setVisibility(View.GONE);
            llPassword.setVisibility(View.VISIBLE);
            ll_cb.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            tvTab2.setText("验证码登录");
            tvTab1.setText("密码登录");
            login.setText("刷脸登录");
            tv_login_type.setVisibility(View.INVISIBLE);
            ll_cb.setVisibility(View.INVISIBLE);
        }

        // Replies to every sendRequest call are passed through mHandler and reach onPostHandle on
        // this page.
        requester = new HttpRequester(getApplicationContext(), mHandler);

        // phoneNum is written after each successful login in onPostHandle, so a returning user
        // finds the number filled in.
        String userPhoneNum = UserPrefs.getInstance(this).getString("phoneNum");

        // 已开启指纹登录的号码直接跳转指纹验证
        if (userPhoneNum != null) {
            // Fingerprint login is looked up per number, using the key made of the phone number
            // followed by "user_fingerprint".
            if (!userPhoneNum.equals("")) {
                et_uname.setText(userPhoneNum);
                // Only the exact string "true" counts as enabled; a missing or other value leaves
                // the normal login page on screen.
                String fin = UserPrefs.getInstance(LoginActivity.this).getString(userPhoneNum + "user_fingerprint");
                if ("true".equals(fin))
                {
                    // The fingerprint screen is started with request code 200, and
                    // onActivityResult closes this page when it returns RESULT_OK.
                    Intent intent = new Intent(LoginActivity.this, FingerPrintActivity.class);
                    intent.putExtra("phoneNum",userPhoneNum);
                    LoginActivity.this.startActivityForResult(intent,200);
                }
            }
        }
        // A page opened from a push message is sent on to a target chosen by push_type: "0" opens
        // a city page, "1" the message content, "2" a web page.
        if(getIntent().getBooleanExtra("notification",false)){
            String type=getIntent().getStringExtra("push_type");
            String jsonContent=getIntent().getStringExtra("jsonContent");
            JSONObject jsonObject=null;
            // A parse failure is only logged, and jsonObject then stays null.
            try {
                jsonObject=new JSONObject(jsonContent);
            }catch (JSONException e){
                e.printStackTrace();
            }
            // For type "0" the city page is found by key "k" and sent through the message router
            // only when the application knows that key.
            if("0".equals(type)){//对应单个城市msg
                String k=jsonObject.optString("k");
                ZjsyCityModuleEntity entity =  ZjsyApplication.instance.getCityModule(k);
                if (entity != null){
                    MessageRouter router = MessageRouter.getInstance();
                    "1".equals(entity.getIsPassword());
                    router.dispatch(k, 10000, this);
                }

            }else if("1".equals(type)){//对应消息盒子
                String a=jsonObject.optString("a");
                String t=jsonObject.optString("t");
                String ct=jsonObject.optString("c");

                // The JSON keys are passed on under different names: "a" goes in as "t", "t" as
                // "ct", and "c" as "c".
                Intent intent=new Intent(this, PushContentActivity.class);
                intent.putExtra("t",a);
                intent.putExtra("ct",t);
                intent.putExtra("c",ct);
                startActivity(intent);
            }else if("2".equals(type)){
                // For type "2", field "a" gives the web address and field "h" is passed as the
                // text flag to openWebActivity.
                String url=jsonObject.optString("a");
                String isText=jsonObject.optString("h");
                AppUtilsKt.openWebActivity(this,"",url,isText);
            }
        }


        // 两个协议名称所在区间
        int start1 = txtUserAgreement.indexOf("《");
        // Worked on the text: the first 《 is at index 7 and the first 》 at 17, so end is 18. The
        // separator search starts at 18 and finds it there, and the last 》 is at 27, so end2 is
        // 28, the length of the text. The second range therefore starts at the separator.
        int start = txtUserAgreement.indexOf("《");
        int end = txtUserAgreement.indexOf("》") + 1;
        int start2 = txtUserAgreement.indexOf("、", end);
        int end2 = txtUserAgreement.indexOf("》", start2) + 1;
        // The spans are set inside a try block, so a bad index or color only loses the styling,
        // and the plain text is still shown.
        SpannableString spannableString = new SpannableString(txtUserAgreement);
        try {
            // A base color is laid over the whole text first; the two title ranges are then given
            // an accent color on top of it.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, txtUserAgreement.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0056FF")), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0056FF")), start2, end2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new RegPrivacyClickSpan(this), 0, start1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // Each agreement title range gets its own click span, so a tap on one title runs that
            // span and not the other.
            spannableString.setSpan(new RegServiceClickSpan(this), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new RegTacClickSpan(this), start2, end2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The click spans work only with LinkMovementMethod set, and the transparent highlight
        // hides the tint that a pressed link would show.
        txtRegDoc.setText(spannableString);
        //为点击事件添加移动方法等
        txtRegDoc.setMovementMethod(LinkMovementMethod.getInstance());
        // getColor(int) on Resources is the older form without a theme argument.
        txtRegDoc.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // The watchers are installed last, after the initial layout and any saved phone number are
        // in place.
        getEditText();
    }

    /**
     * 当LoginActivity销毁时被触发，清理静态实例引用。
     */
    @Override
    public void onDestroy() {
        // The static reference is cleared before the parent teardown, so getInstance does not
        // return a destroyed page.
        instance = null;
        super.onDestroy();
    }

    /**
     * LoginActivity的请求返回的后续业务处理：保存登录信息并跳转主界面、验证码倒计时、刷脸核验流程及失败提示。
     *
     * @param what 请求标识
     * @param obj  请求返回的数据对象
     * @param er   错误码
     * @param msg  错误消息
     */
    @Override
    public void onPostHandle(int what, Object obj, int er, String msg) {

        // Both the wait dialog and the face loading dialog are closed first on every reply,
        // whether it succeeded or failed.
        super.onPostHandle(what, obj, er, msg);
        // With both dialogs closed before any branch runs, a branch that sends a new request must
        // open its own dialog again, as 100133 and 100139 do.
        dismissWaitDialog();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // On success the reply is handled by request id. On failure the three login ids get their
        // own messages, and every other id goes to showLoginError.
        if (AppUtilsKt.isSuccessCode(er)) {
            switch (what) {
                case 100002:
                case 100134:
                case 100140:
                    // All three login replies (password or SMS, 100134 and the final face login)
                    // share one branch: they save the tokens, mark the user logged in and open the
                    // main screen.
                    ApiResult apiResult = (ApiResult) obj;
                    JSONObject o = apiResult.rawJson;
                    if (o != null) {
                        // Each value is read with optString from the JSON "body" object, so a
                        // missing key is saved as an empty string.
                        JSONObject obj1 = o.optJSONObject("body");
                        UserPrefs.getInstance(getApplicationContext()).putString("user_gestureCipher", obj1.optString("gestureCipher"));
                        UserPrefs.getInstance(getApplicationContext()).putString("user_openid", obj1.optString("openid"));
                        UserPrefs.getInstance(getApplicationContext()).putString("user_expire", obj1.optString("expire"));
                        UserPrefs.getInstance(getApplicationContext()).putString("user_accessToken", obj1.optString("accessToken"));
                        UserPrefs.getInstance(getApplicationContext()).putString("user_tokenType", obj1.optString("tokenType"));
                        UserPrefs.getInstance(getApplicationContext()).putString("user_gestureEnabled", obj1.optString("gestureEnabled"));
                        UserPrefs.getInstance(getApplicationContext()).putString("user_refreshToken", obj1.optString("refreshToken"));
                        UserPrefs.getInstance(getApplicationContext()).putString("user_account", et_uname.getText().toString());//将用户名存入本地
                        UserPrefs.getInstance(getApplicationContext()).putString("phoneNum", et_uname.getText().toString());//将手机号存入本地
                        // The password is saved encrypted even after an SMS or face login, which
                        // is why the code below clears it in SMS mode when isAuth is "0".
                        UserPrefs.getInstance(getApplicationContext()).putString("user_password", CommonUtils.encryptPassword(et_upwd.getText().toString()));//保存加密后的密码

                        // This fills the user_id key that onCreate and onBackPressed clear.
                        UserPrefs.getInstance(LoginActivity.this).putString("user_id", obj1.optString("userId"));//将userid存入本地
                        UserPrefs.getInstance(LoginActivity.this).saveValue("isAuth", obj1.optString("isAuth"));
                        UserPrefs.getInstance(LoginActivity.this).putString("triggerFaceAuthTip", obj1.optString("triggerFaceAuthTip"));

                        // isAuth为"0"时，验证码登录清空已保存的密码
                        if (UserPrefs.getInstance(LoginActivity.this).loadValue("isAuth").equals("0")) {
                            // When isAuth is "0" the user type is set to "-1", otherwise to "0";
                            // the saved password is cleared only in SMS mode.
                            if (type == 1)
                                UserPrefs.getInstance(getApplicationContext()).putString("user_password", "");
                            ZjsyApplication.instance.setUserType2("-1");
                        } else {
                            ZjsyApplication.instance.setUserType2("0");
                        }
                        // The application is marked logged in with the new user id before the main
                        // screen starts.
                        IpApplication.getInstance().setUserId(UserPrefs.getInstance(LoginActivity.this).getString("user_id"));
                        IpApplication.exiting = false;
                        IpApplication.isLogin = true;
                    }

                    // The success record is written even when the reply had no JSON, since it is
                    // outside the null check.
                    RecordManager.getInstance(this).addRecord(
                            "loginSuccess", "", "");

                    Intent intent2Home = new Intent(LoginActivity.this,
                            LCNewMainActivity.class);
                    intent2Home.putExtra("msg_login", true);
                    // The main screen is asked to open the gesture-password page only after a
                    // password login with the gesture setting saved as "true".
                    if ("true".equals(UserPrefs.getInstance(LoginActivity.this).getString("user_gestureEnabled")) && type == 0) {
                        intent2Home.putExtra("openGridPwd", true);
                    }
                    startActivity(intent2Home);

                    // This page finishes right after it starts the main screen, and the transition
                    // animation is set after finish so that it applies to this exit.
                    finish();
                    overridePendingTransition(R.anim.lc_push_right_in, R.anim.lc_push_right_out);

                    break;
                // Reply 100132 gives the cert_token that the face check needs, then starts the
                // liveness screen with request code 8.
                case 100132:
                    ApiResult apiResult1 = (ApiResult) obj;
                    JSONObject o1 = apiResult1.rawJson;
                    JSONObject data = o1.optJSONObject("data");
                    // certToken is stored on the page because it is needed twice more: in request
                    // 100133 and in the final 100140 login.
                    certToken = data.optString("cert_token");
                    FaceLivenessManager.getInstance().applyFaceConfig();
                    Intent intent = new Intent(LoginActivity.this, LCFaceLivenessActivity.class);
                    // The liveness result comes back in onActivityResult with request code 8.
                    startActivityForResult(intent, 8);
                    break;
                // Reply 100133 carries its verdict in data.success as a string, and only "true"
                // moves on to the final login.
                case 100133:
                    ApiResult apiResult2 = (ApiResult) obj;
                    JSONObject d = apiResult2.rawJson;
                    JSONObject res = d.optJSONObject("data");
                    // On success the phone and agreement are checked again, because either may
                    // have changed while the liveness screen was open; a failed check stops the
                    // chain with a toast.
                    if (res.optString("success").equals("true")) {
                        String uname = et_uname.getText().toString();
                        if (!AppUtilsKt.isValidPhone(uname)) {
                            Toast.makeText(LoginActivity.this,
                                    "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (checkbox.isChecked() == false) {
                            Toast.makeText(LoginActivity.this, "请先阅读并同意《看宜兴用户服务协议》、《看宜兴隐私政策》",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The final face login sends the mobile, certToken, the client fields, the
                        // device id and the grant type, and signing fields are added last.
                        HashMap dataMap2 = TextHelper.mapOfOne("mobile", uname);
                        dataMap2.put("token", certToken);
                        dataMap2.put("client_id", "YOUR_CLIENT_ID");
                        dataMap2.put("client_secret", "YOUR_CLIENT_SECRET");
                        dataMap2.put("deviceId", IpApplication.getInstance().getAndroidId());
                        dataMap2.put("grant_type", "mobileAndToken");
                        TextHelper.putWithDeviceId(dataMap2, "registId", ZjsyApplication.latestBuild, "t");
                        TextHelper.putEncoded(dataMap2, "sign_type", "md5", dataMap2, "sign");
                        // The reply to 100140 comes back through the shared login-success branch
                        // above.
                        requester.sendRequest(100140, dataMap2);
                        showWaitDialog(false);
                    } else {
                        Toast.makeText(this, res.optString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                // Reply 100139 gives the name and id-card number linked to the phone, and these
                // are sent on as request 100132.
                case 100139:
                    ApiResult apiResult3 = (ApiResult) obj;
                    JSONObject o3 = apiResult3.rawJson;
                    if (o3 != null) {
                        JSONObject body = o3.optJSONObject("body");
                        // Values are read with optString, so a missing name or id-card number is
                        // sent as an empty string.
                        HashMap dataMap3 = TextHelper.pairMapFour("name", body.optString("name"), "idcard",
                                body.optString("idcard"));
                        // The wait dialog is opened again because every reply closes it when it
                        // first arrives.
                        requester.sendRequest(100132, dataMap3);
                        showWaitDialog(true);
                    }
                    break;
                case 100006:
                    // 验证码发送成功，开始倒计时
                    tv_send.setText("59s");
                    timer = new Timer();
                    // countdown is a public field, and the countdown task started below receives
                    // this page.
                    countdown = 60;
                    // A new Timer is made each time a code send succeeds.
                    timer.schedule(new CountdownTask(this), 0L, 1000L);
                    break;
                default:
                    break;
            }

        } else {
            // Login failures get special handling: code 50015 shows the server message in a dialog
            // that has only a confirm button.
            if (what == 100002
                    || what == 100134 || what == 100140) {
                // Both dialog callbacks only dismiss it, so the user stays on the page and can try
                // again.
                if (er == 50015) {
                    ConfirmDialog di = new ConfirmDialog(this,
                            "提示", msg, "确定", "");
                    di.show();
                    // The listener is set after show(), so it is in place before the user can tap
                    // either button.
                    di.listener = new ConfirmDialog.ConfirmCallback() {

                        @Override
                        public void onConfirm() {
                            di.dismiss();

                        }

                        @Override
                        public void onCancel() {
                            di.dismiss();
                        }
                    };

                } else {
                    // When the network is up, the server message is shown if there is one. With no
                    // message, -100001 shows a busy notice and any other code a network notice.
                    // Each failure is recorded as loginFail.
                    if (CommonUtils.isNetworkAvailable(this)) {
                        if (msg != null && !msg.equals("")) {
                            Toast.makeText(this, "" + msg, Toast.LENGTH_LONG)
                                    .show();
                            RecordManager.getInstance(this).addRecord(
                                    "loginFail", "", msg);
                        } else {
                            // Example: with the network up, an empty msg and er == -100001, the
                            // busy toast is shown and "登录失败" is recorded.
                            if(er == -100001){
                                Toast.makeText(LoginActivity.this,
                                        "当前访问人数过多，请稍后再试！", Toast.LENGTH_LONG)
                                        .show();
                            }else {
                                Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT)
                                        .show();
                            }

                            RecordManager.getInstance(this).addRecord(
                                    "loginFail", "", "登录失败");
                        }
                    } else {
                        Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT)
                                .show();
                        RecordManager.getInstance(this).addRecord(
                                "loginFail", "", "登录失败");
                    }
                }
            } else {
                // Failures of every other request, such as sending a code or a step of the face
                // chain, are left to showLoginError with the request id and error.
                AppUtilsKt.showLoginError(this, what, er, msg);
            }
        }
    }
    //修改状态栏
    @Override
    public void setStatusBar() {
        // Sets this page's status bar with StatusBarUtils.setLightStatusBar, passing false and
        // then true.
        StatusBarUtils.setLightStatusBar(this, false, true);
    }
}
