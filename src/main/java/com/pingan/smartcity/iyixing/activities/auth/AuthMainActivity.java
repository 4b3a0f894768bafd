/*
 * Lets the user pick a verification method. Each of the two option rows opens AuthActivity with
 * authType 0 or 1 under request code 100, forwarding the moduleKey and result extras. When that
 * screen returns RESULT_OK this chooser closes too; any other result keeps it open.
 */
package com.pingan.smartcity.iyixing.activities.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;

public class AuthMainActivity extends BaseActivity implements View.OnClickListener {

	public TextView titleText;

	public RelativeLayout backLayout;

	public LinearLayout alipayAuthLayout;
	public LinearLayout govAuthLayout;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both options share request code 100, so one check covers either method.
		if (resultCode == RESULT_OK && requestCode == 100) {
			AuthMainActivity.this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131230914:
			finish();
			break;
		case 2131231550:
			// authType selects the flow inside AuthActivity; moduleKey and result pass through so
			// they can be reported to the application on success.
			Intent intent = new Intent(this, AuthActivity.class);
			intent.putExtra("authType", 0);
			intent.putExtra("moduleKey", getIntent().getStringExtra("moduleKey"));
			intent.putExtra("result", getIntent().getStringExtra("result"));
			startActivityForResult(intent, 100);
			break;
		case 2131231551:
			Intent intent1 = new Intent(this, AuthActivity.class);
			intent1.putExtra("authType", 1);
			intent1.putExtra("moduleKey", getIntent().getStringExtra("moduleKey"));
			intent1.putExtra("result", getIntent().getStringExtra("result"));
			startActivityForResult(intent1, 100);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427360);
		titleText = (TextView) findViewById(R.id.text_title);
		backLayout = (RelativeLayout) findViewById(2131230914);
		titleText.setText("实名认证方式");
		alipayAuthLayout = (LinearLayout) findViewById(2131231550);
		govAuthLayout = (LinearLayout) findViewById(2131231551);

		backLayout.setOnClickListener(this);
		alipayAuthLayout.setOnClickListener(this);
		govAuthLayout.setOnClickListener(this);
	}
}
