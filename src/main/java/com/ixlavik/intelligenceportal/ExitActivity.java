package com.ixlavik.intelligenceportal;

import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Dialog-style screen asking whether to quit when the account does not match: confirm quits the
 * app, cancel closes this screen.
 */
public class ExitActivity extends BaseActivity implements View.OnClickListener {

	// 标题1
	public TextView messageView;
	// 确定按钮
	public Button confirmButton;
	// 取消按钮
	public Button cancelButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_activity_exit);

		// 标题1
		messageView = (TextView) findViewById(R.id.message_text);
		// 确定按钮
		confirmButton = (Button) findViewById(R.id.confirm_button);
		// 取消按钮
		cancelButton = (Button) findViewById(R.id.cancel_button);

		// 接收上一个页面传递的TAG
		Tag tagObj = (Tag) this.getIntent().getParcelableExtra("tag");

		// 设置标题
		messageView.setText("不是当前帐户，是否退出？");
		// 确定按钮
		confirmButton.setText("确定");
		// 取消按钮
		cancelButton.setText("取消");

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_button:
			IpApplication.getInstance().exitApplication();
			break;
		case R.id.cancel_button:
			finish();
			break;
		default:
			break;
		}
	}
}
