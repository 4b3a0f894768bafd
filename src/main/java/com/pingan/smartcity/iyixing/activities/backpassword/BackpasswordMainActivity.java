/*
 * Shows a page for choosing how to change the password or phone number, with two option rows and a
 * back control all routed to onClick. A click on the view with id account_backpwd_layout opens
 * BackPasswordActivity, and the back control closes the page.
 */
package com.pingan.smartcity.iyixing.activities.backpassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.activity.login.BackPasswordActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

/**
 * Change password entry selection page
 * 修改密码入口选择页面
 */
public class BackpasswordMainActivity extends BaseActivity implements View.OnClickListener {
	public RelativeLayout backLayout, accountLayout, passwordLayout;
	public TextView titleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backpassword_main);
		
		// accountLayout holds the phone_backpwd_layout view and passwordLayout holds
		// account_backpwd_layout. onClick dispatches on view ids, not on these fields, so the id
		// decides what a click does.
		accountLayout = findViewById(R.id.phone_backpwd_layout);
		passwordLayout = findViewById(R.id.account_backpwd_layout);
		// The title view is looked up by a literal numeric id rather than an R constant.
		titleView   = findViewById(2131232618);
		titleView.setText("修改密码/手机号");

		backLayout  = findViewById(R.id.rl_back_mainlayout);
		accountLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_back_mainlayout:
				finish();
				break;
			case R.id.phone_backpwd_layout:
				break;
			case R.id.account_backpwd_layout:
				startActivity(new Intent(BackpasswordMainActivity.this,
						BackPasswordActivity.class));
				break;
			default:
				break;
		}
	}

}
