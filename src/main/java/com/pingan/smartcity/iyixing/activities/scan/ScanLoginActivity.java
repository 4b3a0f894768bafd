/*
 * Lets the user confirm or cancel a login identified by the "uuid" intent extra. Confirm sends
 * request 100035 with that uuid plus the stored user_id, cancel sends 100036 with the uuid only,
 * and both raise a wait dialog. Responses come back through onPostHandle by request id: a success
 * code for either request closes the screen, and any other code leaves it open and shows a toast.
 */
package com.pingan.smartcity.iyixing.activities.scan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.net.response.HttpRequester;
import app.util5.prefs.UserPrefs;
import app.util4.AppUtilsKt;

import java.util.HashMap;

/**
 * 扫码登录
 */
public class ScanLoginActivity extends BaseActivity implements View.OnClickListener {
    public RelativeLayout backButton;
    public TextView titleText;
    public TextView confirmButton;
    public TextView cancelButton;
    public String uuid;
    public HttpRequester requestManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_login);
        requestManager = new HttpRequester(this, this.mHandler);

        // Read once at creation; if the extra is absent the field stays null and is still put into
        // both requests.
        uuid = getIntent().getStringExtra("uuid");
        backButton = (RelativeLayout) findViewById(R.id.rl_back);
        titleText = (TextView) findViewById(R.id.text_title);
        confirmButton = (TextView) findViewById(R.id.tv_btn);
        cancelButton = (TextView) findViewById(R.id.tv_btn2);
        titleText.setText("扫码登录");
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onPostHandle(int requestId, Object result, int resultCode, String errorMsg) {
        super.onPostHandle(requestId, result, resultCode, errorMsg);
        // Dismissed before the code is checked, so the wait dialog closes on failure as well as on
        // success.
        dismissWaitDialog();
        if (AppUtilsKt.isSuccessCode(resultCode)) {
            switch (requestId) {
                case 100035: // 扫码确认登录
                case 100036: // 扫码取消登录
                    finish();
                    break;
            }
        } else {
            switch (requestId) {
                case 100035: // 扫码确认登录
                case 100036: // 扫码取消登录
                    // A null or empty errorMsg falls back to the fixed connection-failure text, so
                    // a failed confirm or cancel request always produces a toast.
                    Toast.makeText(this, TextUtils.isEmpty(errorMsg) ? "连接失败" : errorMsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back: {
                finish();
            }
            break;

            case R.id.tv_btn2: {
                //取消登录
                HashMap params = new HashMap();
                params.put("uuid", this.uuid);
                this.requestManager.sendRequest(100036, params);
                showWaitDialog(true);
            }
            break;

            case R.id.tv_btn: {
                //确认登录
                HashMap params = new HashMap();
                params.put("uuid", uuid);
                // The user id is read from preferences at click time, not when the screen is
                // created.
                params.put("userId", UserPrefs.getInstance(this).getString("user_id"));
                this.requestManager.sendRequest(100035, params);
                showWaitDialog(true);
            }
            break;
        }
    }
}
