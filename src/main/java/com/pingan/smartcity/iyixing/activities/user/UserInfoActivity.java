/*
 * Shows the stored user's name, phone number and ID card number, read from UserPrefs under
 * "user_name", "user_phone" and "user_idcard", and closes when the back area is tapped. The phone
 * and ID card values go through AppUtilsKt.maskPhone and maskKeepPrefix before they are displayed.
 */
package com.pingan.smartcity.iyixing.activities.user;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.util4.AppUtilsKt;
import app.util5.prefs.UserPrefs;

/**
 * 个人信息页面
 */
public class UserInfoActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	public TextView titleView;
	public TextView nameView;
	public TextView idCardView;
	public TextView phoneView;
	public RelativeLayout backLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_activity);
		titleView = (TextView) findViewById(R.id.text_title);
		nameView = (TextView) findViewById(R.id.user_name);
		phoneView = (TextView) findViewById(R.id.phone);
		idCardView = (TextView) findViewById(R.id.id_card);
		titleView.setText("");
		backLayout = (RelativeLayout) findViewById(R.id.left_layout);
		// The values are read once in onCreate, so a change in UserPrefs shows only after the
		// screen is created again.
		nameView.setText(UserPrefs.getInstance(this).getValue("user_name"));
		phoneView.setText(AppUtilsKt.maskPhone(UserPrefs.getInstance(this).getValue(
				"user_phone")));
		idCardView.setText(AppUtilsKt.maskKeepPrefix(UserPrefs.getInstance(this).getValue(
						"user_idcard")));
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the back layout registers this listener, so any other id just returns.
		if (view.getId() != R.id.left_layout) {
			return;
		} else {
			finish();
		}
	}
}
