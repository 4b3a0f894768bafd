/*
 * Shows the text from the msg extra with one confirm button, whose click is handled by
 * LoginOtherClickListener, and keeps the back key from closing the screen.
 */
package com.pingan.smartcity.iyixing.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.city.main.core.action.LoginOtherClickListener;
import app.util5.StatusBarUtils;

public class LoginOtherActivity extends BaseActivity {
    public TextView txtConfirm;
    public TextView txtMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_other);
        txtMessage = (TextView) findViewById(R.id.txt_message);
        // A missing msg extra passes null, which TextView shows as empty text.
        txtMessage.setText(getIntent().getStringExtra("msg"));
        txtConfirm = (TextView) findViewById(R.id.txt_confirm);
        txtConfirm.setOnClickListener(new LoginOtherClickListener(this));
    }

    //设置系统状态栏颜色
    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.blue_light), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //不允许使用返回键.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

}
