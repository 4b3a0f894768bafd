/*
 * Runs a pattern-lock screen. When LocusPassWordView reports a finished pattern, verifyPassword
 * checks it. A match sends the pending login through ZjsyApplication.instance2 and closes the
 * screen. A mismatch raises failCount: the third failure opens a dialog that leads to logout, and
 * other failures show a toast and clear the pattern. The switch-login text also logs out, back_btn
 * finishes the screen, and the hardware Back key is ignored.
 */
package com.ixlavik.intelligenceportal.utils.gird;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.R;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.util5.prefs.UserPrefs;
import app.ui.dialog2.ConfirmDialog;
import app.web.StorageUtils;
import app.grid.GridImageListener;

public class GridInputActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Static, so the count outlives a single screen instance within the process. It is reset on a
     * match, on confirming the dialog, and on switch-login.
     */
    public static int failCount = 0;
    public LocusPassWordView passwordView;
    public TextView loginSwitchText;
    public RelativeLayout backButtonLayout;
    public ImageView avatarView;
    public String needLoginPre;
    public RelativeLayout loginLayout;
    public RelativeLayout loadingLayout;
    
    public Toast toast;
    
    public GridInputActivity() {
        String appKey = StorageUtils.appKey;
        IpApplication.getInstance().getCurrentUserId();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        
        needLoginPre = getIntent().getStringExtra("isNeedLoginPre");
        // 忽略传入的值，始终按不需要预登录处理
        needLoginPre = "0";
        loginSwitchText = (TextView)findViewById(R.id.lock_login_switchtext);
        avatarView = (ImageView)findViewById(R.id.lock_avatortv);
        loadingLayout = (RelativeLayout)findViewById(R.id.login_load);
        loginLayout = (RelativeLayout)findViewById(R.id.lock_layout);
        backButtonLayout = (RelativeLayout)findViewById(R.id.back_btn);
        
        String avator_url = UserPrefs.getInstance(this).getString("user_avatorurl");
        // The avatar is loaded only for a non-null, non-empty URL that is not the literal "null";
        // otherwise avatarView keeps what the layout gives it.
        if (avator_url != null && !avator_url.equals("") && !avator_url.equals("null")) {
            ZjsyApplication.instance2.scaledImageLoader.get(avator_url,
                    new GridImageListener(this, avatarView));
        }
        
        loginSwitchText.setOnClickListener(this);
        backButtonLayout.setOnClickListener(this);
        passwordView = (LocusPassWordView)findViewById(R.id.mLockView);
        passwordView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String psw) {
                boolean result = passwordView.verifyPassword(psw);
                
                if (result) {
                    
                    // On a match the pending title is sent with an empty second argument, the fail
                    // count is cleared, and the screen closes.
                    ZjsyApplication.instance2.sendLoginArgs(
                            ZjsyApplication.instance2.pendingTitle, "");
                    failCount = 0;
                    finish();
                    
                } else {
                    failCount++;
                    // The dialog appears at exactly three failures, and the pattern is not cleared
                    // in this branch. If the count is not reset, a fourth failure goes to the
                    // toast path again.
                    if (3 == failCount) {
                        final ConfirmDialog exitDialog = new ConfirmDialog(GridInputActivity.this, "提示", "失败次数过多，请更换登录方式", "确认", "");
                        exitDialog.show();
                        exitDialog.listener = new ConfirmDialog.ConfirmCallback() {
                            @Override
                            public void onCancel() {
                                
                            }
                            
                            @Override
                            public void onConfirm() {
                                failCount = 0;
                                ZjsyApplication.instance2.logoutToLogin();
                            }
                        };
                    } else {
                        // A single Toast is created once and its text reset afterwards, so
                        // repeated failures reuse it instead of making a new one each time.
                        if (toast == null) {
                            toast = Toast.makeText(GridInputActivity.this, "密码输入错误,请重新输入", Toast.LENGTH_SHORT);
                        } else {
                            toast.setText("密码输入错误,请重新输入");
                        }
                        toast.show();
                        // The pattern is cleared first and then redrawn, so the wrong path
                        // disappears from the view.
                        passwordView.clearPassword();
                        passwordView.postInvalidate();
                    }
                }
            }
        });
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Only the value "1" shows the loading overlay; null, empty or any other value leaves both
        // layouts as they are. After onCreate the value is "0".
        if (TextUtils.isEmpty(needLoginPre) || !"1".equals(needLoginPre)) {
            
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            // Runs 1500 ms with 1000 ms ticks. onTick is empty, so only onFinish matters: after
            // 1.5 s the loading layout hides and the login layout shows.
            new CountDownTimer(500 + 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                }
                
                public void onFinish() {
                    loadingLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                }
            }.start();
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public void onBackPressed() {// 禁用返回键
        return;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.lock_login_switchtext:
                // The count is cleared before logout, so a return to this screen starts again from
                // zero failures.
                failCount = 0;
                ZjsyApplication.instance2.logoutToLogin();
                break;
            default:
                break;
        }
    }
    
}
