/*
 * Shows a single full-screen TextView with the notification title and alert text read from the
 * launching intent's extras.
 */
package com.pingan.smartcity.iyixing.jpush;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.framework.BaseActivity;

public class TestActivity extends BaseActivity {


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView v = new TextView(this);
		v.setText("用户自定义打开的Activity");
		if(null != getIntent()){
			Bundle bundle = getIntent().getExtras();
			String title = null;
			String content = null;
			if(null != bundle){
				title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
				content = bundle.getString("cn.jpush.android.ALERT");
			}
			

			// A missing bundle or key prints as "null", giving for example "Title : null  Content
			// : null".
			v.setText("Title : " + title + "  Content : " + content);

		}
		// The view is added in code with MATCH_PARENT on both sides, so no layout resource is
		// involved.
		this.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

	}
}
