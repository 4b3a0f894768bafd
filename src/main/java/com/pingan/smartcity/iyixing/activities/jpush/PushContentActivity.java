/*
 * Shows one push message on its own screen. onCreate inflates the layout, looks up the header
 * title, message title, time and body views, and fills each from a string extra of the launching
 * intent. The back layout is the only click target, and it closes the screen.
 */
package com.pingan.smartcity.iyixing.activities.jpush;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;

/**
 * 显示Push检查布局
 * 
 */
public class PushContentActivity extends BaseActivity implements View.OnClickListener{
	
	public TextView titleTxt; //标题
	public TextView title;//标题
	public TextView content;//内容
	public TextView date;//日期显示
	public RelativeLayout mReturnRe;//返回
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_content_activity);
		
		titleTxt = (TextView) findViewById(R.id.text_title);
		
		title = (TextView) findViewById(R.id.push_content_title);
		
		date = (TextView) findViewById(R.id.push_content_time);
		
		content = (TextView) findViewById(R.id.push_content_content);
		
		mReturnRe = (RelativeLayout) findViewById(R.id.back_button_layout);
		
		
		// The activity is the listener, so the back tap is handled in onClick below.
		mReturnRe.setOnClickListener(this);
		
		// The four texts are read from the intent that started this screen; each setText shows
		// whatever that extra holds.
		Intent fromThisActivity = getIntent();
		
		titleTxt.setText(fromThisActivity.getStringExtra(""));
		
		title.setText(fromThisActivity.getStringExtra(""));
		
		content.setText(fromThisActivity.getStringExtra(""));
		
		date.setText(fromThisActivity.getStringExtra(""));
	}


	@Override
	public void onClick(View v){
		// Only the back layout is registered, so any other id falls through without effect.
		switch (v.getId()) {
		case R.id.back_button_layout:
			finish();
			break;
		}
	}

}
