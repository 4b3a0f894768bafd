/*
 * Screen whose logout button ends the session and returns to login: it resets
 * ContextHolder.initialized, stores loginout=1 in the "spName" preferences, clears notifications,
 * finishes every activity except LoginActivity.instance, then starts LoginActivity. The back
 * layout just finishes this screen.
 */
package com.pingan.smartcity.iyixing.activities.reservation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.IpApplication;
import com.pingan.smartcity.iyixing.activities.LoginActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.config2.ContextHolder;

/**
 * 跳转登录页面
 */
public class ReserToLoginActivity extends BaseActivity implements
		View.OnClickListener {
	public Button logoutButton;// 注销按钮
	public RelativeLayout backLayout;// 返回布局
	public TextView titleText;// 标题文本

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativelayout_back:
			finish();
			break;
		case R.id.btn_logout:
			// The static flag is reset first, so code that checks it treats the session as ended.
			ContextHolder.initialized = false;
			SharedPreferences sp = getApplication().getSharedPreferences(
					"spName", Context.MODE_PRIVATE);// 登录状态设为未登录
			Editor editor = sp.edit().putInt("loginout", 1);
			// commit writes synchronously, so the logged-out flag is stored before the other
			// activities are closed.
			editor.commit();
			IpApplication.getInstance().clearNotifications();// 清除通知
			// Activities are closed before LoginActivity is started, so the new login screen is
			// not among those finished.
			IpApplication.getInstance().finishActivitiesExcept(
					LoginActivity.instance);// 关闭所有的Activity，除了LoginActivity
			// 跳转登录界面
			Intent intent = new Intent(ReserToLoginActivity.this,
					LoginActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting);
		logoutButton = (Button) findViewById(R.id.btn_logout);
		String title = getIntent().getStringExtra("title");
		titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText(title);
		backLayout = (RelativeLayout) findViewById(R.id.relativelayout_back);
		backLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
	}
}
