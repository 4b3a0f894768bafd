/*
 * Runs a two-pass gesture-pattern setup screen. The first pattern drawn is kept and shown on three
 * rows of three preview dots, and the second must match it before the pattern is sent to the
 * server. Intent extras choose between first-time setup and modification, and modification first
 * opens an SMS code dialog whose callback sends a verification request. Every server reply comes
 * back through onPostHandle, which branches on the request code. A successful gesture save stores
 * the pattern in user preferences, may send a follow-up flag request, and finishes with RESULT_OK.
 */
package com.ixlavik.intelligenceportal.utils.gird;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.util.common.CommonUtils;
import app.util2.TextHelper;
import app.util4.AppUtilsKt;
import app.util5.prefs.UserPrefs;
import app.net.api.ApiUrls;
import app.net.response.HttpRequester;
import app.ui.dialog2.VerifyCodeDialog;
import app.grid.PasswordCountdownTask;
import app.cache.CacheHelper;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SetGirdPasswordActivity extends BaseActivity {
    public String firstGesture;
    public String secondGesture;
    public CircleView          firstCircle;
    public CircleView          secondCircle;
    public CircleView          thirdCircle;
    public LocusPassWordView   locusView;
    /**
     * One entry per preview dot, either "0" or "1". The three rows cover pattern codes 0-2, 3-5
     * and 6-8, and onCreate and the redraw button each build fresh all-"0" arrays.
     */
    public String[]            firstCircleStates;
    public String[]            secondCircleStates;
    public String[]            thirdCircleStates;
    /**
     * Is 0 while the first pattern is awaited and 1 while the confirmation is awaited. It never
     * goes past 1, so after a mismatch the user simply draws the confirmation again.
     */
    public int                 step = 0;
    public ApiUrls             presenter;// 网络框架
    public Toast               toast;
    /**
     * Null or empty means first-time setup. Any other value switches onCreate and the redraw
     * button to modification wording, and makes onCreate open the SMS check.
     */
    public String mode;// 判断是否是重新设置
    public boolean             isSet; // 是否为设置（否则为修改）
    /**
     * Copied from the confirmed pattern just before the save request, and written to preferences
     * only when that request returns a success code.
     */
    public String              gestureCipher;    // 要设置的手势
    public TextView            titleView;
    public TextView            hintView;
    public TextView            resetView;
    public RelativeLayout      closeLayout;// 关闭按钮
    public TextView skipText;// 跳过按钮
    public String fromLogin;//是否是手势锁注册界面跳转过来
    public Timer countdownTimer;
    public TextView countdownText;
    public int countdown;
    public VerifyCodeDialog smsDialog;
    public boolean             networkAvailable;

    /**
     * 显示Toast，复用同一个Toast实例
     *
     * @param activity
     * @param text
     *            toast显示内容
     */
    public static void showToast(SetGirdPasswordActivity activity,
                                 CharSequence text) {
        // Reusing one Toast lets a new message replace the visible text instead of queuing a
        // second toast behind it.
        if (activity.toast == null) {
            activity.toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        } else {
            activity.toast.setText(text);
        }
        activity.toast.show();

    }

    @Override
    public void onBackPressed() {
            super.onBackPressed();
    }

    /**
     * 初始化界面
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setgirdpassword);
        /**
         * 取上一个Activity跳转时传递的数据
         */
        mode = getIntent().getStringExtra("isMod");
        fromLogin = getIntent().getStringExtra("fromLogin");
        isSet = getIntent().getBooleanExtra("isSet", false);
        // Must be created before the SMS dialog below, because verifySmsCode sends its request
        // through presenter.requester.
        presenter = new ApiUrls(this, mHandler, this);

        // 手势设置标题
        titleView = (TextView) findViewById(R.id.text_title);
        // 提示标题
        hintView = (TextView) findViewById(R.id.txt_hint);
        // 重新绘制手势
        resetView = (TextView) findViewById(R.id.btn_reset);
        // 前三个点
        firstCircle = (CircleView) findViewById(R.id.first_circle);
        // 中间三个点
        secondCircle = (CircleView) findViewById(R.id.second_circle);
        // 后三个点
        thirdCircle = (CircleView) findViewById(R.id.third_circle);
        firstCircle.setFillColor(getResources().getColor(2131034165));
        secondCircle.setFillColor(getResources().getColor(2131034165));
        thirdCircle.setFillColor(getResources().getColor(2131034165));
        firstCircle.setFillColor(getResources().getColor(2131034695));
        secondCircle.setFillColor(getResources().getColor(2131034695));
        thirdCircle.setFillColor(getResources().getColor(2131034695));

        closeLayout = (RelativeLayout) findViewById(R.id.set_gird_password_close);
        skipText = (TextView) findViewById(R.id.set_gird_password_skip);

        // 每个点线条的状态
        firstCircleStates = new String[] { "0", "0", "0" };
        secondCircleStates = new String[] { "0", "0", "0" };
        thirdCircleStates = new String[] { "0", "0", "0" };
        // 设置手势密码
        locusView = (LocusPassWordView) findViewById(R.id.lockPatternView);
        // 判断是修改还是设置

        if (mode == null || "".equals(mode)) {
            // 首次设置
            locusView.setNotify(true);
        } else {
            // 修改密码
            titleView.setText("修改手势密码");
            hintView.setText("绘制解锁图案");
            locusView.setMode(true);
            // 弹出验证码验证对话框
            smsDialog = new VerifyCodeDialog(this,"短信验证","确认","取消");
            smsDialog.show();
            smsDialog.callback = new VerifyCodeDialog.VerifyCodeCallback() {
                @Override
                public void onVerifyCodeGot(String verifycode) {
                    verifySmsCode(SetGirdPasswordActivity.this, verifycode);
                }
            };

        }
        // The same listener handles both passes, and the step field decides whether a drawn
        // pattern is the first one or its confirmation.
        locusView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String passwordStr) {
                if (step == 0) {
                    // 第一次
                    firstGesture = passwordStr;
                    step++;
                    // Each comma-separated code is tested against the digits 0 to 8 in order, and
                    // only the first digit it contains marks a dot. For example, "0,4,8" sets
                    // firstCircleStates[0], secondCircleStates[1] and thirdCircleStates[2] to "1",
                    // drawing a diagonal in the preview.
                    String[] codes = passwordStr.split(",");
                    for (int i = 0; i < codes.length; i++) {
                        String code = codes[i];
                        if (code.contains("0")) {
                            firstCircleStates[0] = "1";
                        } else if (code.contains("1")) {
                            firstCircleStates[1] = "1";
                        } else if (code.contains("2")) {
                            firstCircleStates[2] = "1";
                        } else if (code.contains("3")) {
                            secondCircleStates[0] = "1";
                        } else if (code.contains("4")) {
                            secondCircleStates[1] = "1";
                        } else if (code.contains("5")) {
                            secondCircleStates[2] = "1";
                        } else if (code.contains("6")) {
                            thirdCircleStates[0] = "1";
                        } else if (code.contains("7")) {
                            thirdCircleStates[1] = "1";
                        } else if (code.contains("8")) {
                            thirdCircleStates[2] = "1";
                        }
                    }
                    firstCircle.setComplete(firstCircleStates);
                    secondCircle.setComplete(secondCircleStates);
                    thirdCircle.setComplete(thirdCircleStates);
                    // Clearing and redrawing the pattern view empties the grid for the
                    // confirmation draw, while the preview rows keep showing the first pattern.
                    locusView.clearPassword();
                    locusView.postInvalidate();
                    showToast(SetGirdPasswordActivity.this, "请确认图案");
                    hintView.setText("再次绘制解锁图案");
                    resetView.setVisibility(View.VISIBLE);

                } else if (1 == step) {
                    // 第二次
                    secondGesture = passwordStr;
                    // The patterns are compared as whole strings, so the same dots in a different
                    // order count as a mismatch.
                    if (firstGesture.equals(secondGesture)) {
                        locusView.clearPassword();
                        locusView.postInvalidate();
                        // The network is checked only after a matching confirmation. Without a
                        // connection the pattern is not saved and step stays 1.
                        networkAvailable = CommonUtils
                                .isNetworkConnected(SetGirdPasswordActivity.this);
                        if (networkAvailable) {
                            // The popup is dismissed again at the top of onPostHandle, whatever
                            // the reply.
                            if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                                mPopupDialog.show();
                            }
                            gestureCipher = passwordStr;// 要设置的手势密码
                            // 发送请求至服务器
                            HashMap<String, String> params = TextHelper.mapOfOne("gesture", passwordStr);
                            // The openid and the timestamp are added to the map before signing.
                            params.put("openid",
                                    UserPrefs.getInstance(SetGirdPasswordActivity.this)
                                            .getString("user_openid"));
                            params.put("t", AppUtilsKt.getTimestamp());
                            // Runs after gesture, openid and t are all in the map, so it is given
                            // the complete request.
                            TextHelper.putEncoded(params, "sign_type", "md5", params, "sign");
                            presenter.sendRequest(100016, params);
                        } else {
                            Toast.makeText(SetGirdPasswordActivity.this,
                                    "网络未连接", 1).show();
                        }
                    } else {
                        // firstGesture and step are kept, so only the confirmation has to be
                        // redrawn.
                        showToast(SetGirdPasswordActivity.this, "两次手势不一致");
                        locusView.clearPassword();
                        locusView.postInvalidate();
                    }
                }
            }
        });
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resetView.setVisibility(View.GONE);
                // Restores the hint that matches the mode, using the same null-or-empty test as
                // onCreate.
                if (!(mode == null || "".equals(mode))) {
                    hintView.setText("绘制解锁图案");
                } else {
                    hintView.setText("为了您的信息安全，请绘制解锁图案");
                }
                // Setting step to 0 makes the next drawing a new first pattern. New all-"0" arrays
                // replace the old ones so that dots from the earlier pattern are no longer marked.
                step = 0;
                firstCircleStates = new String[] { "0", "0", "0" };
                secondCircleStates = new String[] { "0", "0", "0" };
                thirdCircleStates = new String[] { "0", "0", "0" };
                firstCircle.setComplete(firstCircleStates);
                secondCircle.setComplete(secondCircleStates);
                thirdCircle.setComplete(thirdCircleStates);
            }
        });
        /*
         * 关闭按钮事件
         */
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The close button is hidden only when the extra is exactly "1". In that case skipping is
        // the only way out offered on the screen, besides the back key.
        if("1".equals(fromLogin)){//是手势锁注册界面跳转过来的
            closeLayout.setVisibility(View.GONE);
            skipText.setVisibility(View.VISIBLE);
            skipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipping writes "0" to both cache keys and finishes without setting a
                    // result. The 100015 reply handler writes "1" to VerifyType instead.
                    CacheHelper.put(
                            SetGirdPasswordActivity.this, "isGrid", (Object) "0");
                    CacheHelper.put(
                            SetGirdPasswordActivity.this, "VerifyType", (Object) "0");
                    finish();
                }
            });
        }
    }

    /**
     * Sends the phone number stored in preferences, the device's Android ID and the entered code.
     * It then shows the wait dialog, which is expected to stay up until the reply reaches
     * onPostHandle.
     */
    public static void verifySmsCode(SetGirdPasswordActivity activity, String verifycode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceId", ZjsyApplication.instance.getAndroidId());
        params.put("mobile", UserPrefs.getInstance(activity).readString("user_phone"));
        params.put("smsCode", verifycode);
        activity.presenter.requester.sendRequest(100138, params);
        activity.showWaitDialog(true);
    }

    @Override
    public void onPostHandle(int what, Object result, int statsCode, String msg) {
        super.onPostHandle(what, result, statsCode, msg);
        // Dismissed on every reply, whether it succeeded or failed, so a failed save does not
        // leave the popup on screen.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
         // Any code that isSuccessCode rejects skips the switch entirely and is passed with the
         // request code to showLoginError.
         if (AppUtilsKt.isSuccessCode(statsCode)) {
             switch (what) {
             case 100006:
                 countdownText.setText("59s");
                 countdownTimer = new Timer();
                 countdown = 60;
                 TimerTask task = new PasswordCountdownTask(this);
                 countdownTimer.schedule(task, 0L, 1000L);
                 break;
             // Marks in preferences that the gesture flag was recorded. Later saves then see
             // "true" and skip sending request 100015 again.
             case 100015:
                 //首次设置手势，设置检查手势密码设置标志
                 UserPrefs.getInstance(SetGirdPasswordActivity.this).
                         putString("user_gestureEnabled", "true");
                 //记录验证方式
                 CacheHelper.put(SetGirdPasswordActivity.this,
                         "VerifyType", (Object) "1");
                 break;
             case 100016:
                 // The toast wording depends only on the isSet extra, not on mode.
                 if (isSet) {
                     Toast.makeText(SetGirdPasswordActivity.this, "设置成功",
                             Toast.LENGTH_SHORT).show();
                 } else {
                     Toast.makeText(SetGirdPasswordActivity.this, "修改成功",
                             Toast.LENGTH_SHORT).show();
                 }
                 //更新偏好设置
                 UserPrefs.getInstance(getApplicationContext())
                         .putString("user_gestureCipher", gestureCipher);
                 //调用服务器接口，记录用户设置手势密码标志
                 if (!"true".equals(UserPrefs.getInstance(SetGirdPasswordActivity.this)
                         .getString("user_gestureEnabled"))) {
                     HttpRequester sender = new HttpRequester(SetGirdPasswordActivity.this, mHandler);
                     HashMap<String, String> params = TextHelper.mapOfOne("gestureFlag", "1");
                     params.put("openid", UserPrefs.getInstance(SetGirdPasswordActivity.this).getString("user_openid"));
                     params.put("t", AppUtilsKt.getTimestamp());
                     TextHelper.putEncoded(params, "sign_type", "md5", params, "sign");
                     sender.sendRequest(100015, params);
                 }
                 // The activity finishes right after the flag request is sent, without waiting for
                 // that reply.
                 setResult(RESULT_OK);
                 finish();
                 break;
                 case 100138:
                     // Null when the screen was opened for first-time setup, since only
                     // modification mode creates the dialog.
                     if (smsDialog != null) {
                         smsDialog.dismiss();
                     }
                     break;
                 default:
                     break;
             }
        } else {
             AppUtilsKt.showLoginError(SetGirdPasswordActivity.this, what, statsCode, msg);
        }
    }

    /**
     * onStart and onStop only delegate to BaseActivity and add no behaviour of their own.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
