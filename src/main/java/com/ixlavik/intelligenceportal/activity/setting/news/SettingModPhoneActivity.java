/*
 * Lets the user replace the account's phone number after confirming an SMS code. The send-code
 * click checks the new number and sends request 100006; its success starts a one-second Timer
 * countdown on the send button. The confirm click sends request 100022 with the new number, the
 * stored old number and the typed code. Its success shows the server message, logs the user out
 * and saves the new number. Both clicks open a wait dialog that onPostHandle closes before it
 * looks at the result.
 */
package com.ixlavik.intelligenceportal.activity.setting.news;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.util.common.CommonUtils;
import app.util5.prefs.UserPrefs;
import app.net.api.ApiUrls;
import app.setting.phone.CodeInputWatcher;
import app.setting.phone.CountdownTask;
import app.setting.phone.PhoneInputWatcher;
import app.util2.TextHelper;
import app.util4.AppUtilsKt;

import java.util.HashMap;
import java.util.Timer;

public class SettingModPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	public TextView confirmButton, sendCodeButton, phoneHintText, titleText;
	public RelativeLayout backLayout;
	public EditText codeEdit, newPhoneEdit;

	/**
	 * Seconds left in the resend countdown, set to 60 each time a code is sent successfully.
	 */
	public int countdown;
	public Timer countdownTimer;

	public ApiUrls request;

	@Override
	public void onClick(View clickedView) {
		// A click that comes too soon after the last one is dropped, so one tap cannot send two
		// requests.
		if (CommonUtils.isFastClick()) {
			return;
		}

		switch (clickedView.getId()) {
		case R.id.send_code_btn:
			if (!AppUtilsKt.isValidPhone(newPhoneEdit.getText().toString())) {
				// A malformed number only shows a toast; no request is sent and no wait dialog
				// appears.
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			} else {
				HashMap<String, String> sendValidCodeMap = new HashMap<String, String>();
				sendValidCodeMap.put("deviceId", ZjsyApplication.instance2.getAndroidId());
				sendValidCodeMap.put("mobile", newPhoneEdit.getText()
						.toString());
				sendValidCodeMap.put("smsUse", "修改手机号");
				TextHelper.putWithDeviceId(sendValidCodeMap, "templateId",
						"SMS_1", "t");
				// putEncoded is called last and is handed the map itself, so it sees every field
				// already added, templateId included.
				TextHelper.putEncoded(sendValidCodeMap, "sign_type", "md5",
						sendValidCodeMap, "sign");
				request.requestSender.sendRequest(
						100006,
						sendValidCodeMap);

				showWaitDialog(true);

			}
			break;

		case R.id.confirm_btn:
			HashMap<String, String> sendValidCodeMap = new HashMap<String, String>();
			sendValidCodeMap.put("deviceId", ZjsyApplication.instance2.getAndroidId());
			sendValidCodeMap.put("newMobile", newPhoneEdit.getText()
					.toString());
			// The old number comes from the "user_phone" preference, the same value shown masked
			// in phoneHintText by onCreate.
			sendValidCodeMap.put("oldMobile", UserPrefs.getInstance(this).getString(
					"user_phone"));
			sendValidCodeMap.put("code", codeEdit.getText()
					.toString());
			sendValidCodeMap.put("t", AppUtilsKt.getTimestamp());
			TextHelper.putEncoded(sendValidCodeMap, "sign_type", "md5",
					sendValidCodeMap, "sign");
			request.sendRequest(
					100022,
					sendValidCodeMap);

			showWaitDialog(true);
			break;
		case R.id.button_top_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_modphone);
		request = new ApiUrls(SettingModPhoneActivity.this, mHandler);
		titleText = ((TextView) findViewById(R.id.text_title));
		backLayout = ((RelativeLayout) findViewById(R.id.button_top_left));
		 codeEdit = ((EditText) findViewById(R.id.edit_code));
		newPhoneEdit = ((EditText) findViewById(R.id.edit_phone_new));
		sendCodeButton = ((TextView) findViewById(R.id.send_code_btn));
		phoneHintText = ((TextView) findViewById(R.id.text_hint_olephone));
		confirmButton = ((TextView) findViewById(R.id.confirm_btn));
		backLayout.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		titleText.setText("修改手机号");

		phoneHintText.setText(AppUtilsKt.maskPhone(UserPrefs.getInstance(
				SettingModPhoneActivity.this).getString("user_phone")));
		newPhoneEdit.addTextChangedListener(new PhoneInputWatcher(this));
		codeEdit.addTextChangedListener(new CodeInputWatcher(this));
	}

	@Override
	public void onPostHandle(int requestCode, Object result, int dataTypeCode,
			String msg) {
		super.onPostHandle(requestCode, result, dataTypeCode, msg);
		// Runs after super for every reply, success or not, so the dialog from either click is
		// closed.
		dismissWaitDialog();

		if (AppUtilsKt.isSuccessCode(dataTypeCode)) {
			switch (requestCode) {
			case 100022:
				// The "" + msg concatenation turns a null message into the text "null" instead of
				// throwing.
				Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
				// Logout is triggered before the new number is saved under "phoneNum" and before
				// this screen finishes.
				ZjsyApplication.instance2.logoutToLogin();
				UserPrefs.getInstance(this).putString("phoneNum", newPhoneEdit.getText().toString());
				
				finish();
				break;
			case 100006:
				// The label shows 59s at once, while countdown starts one higher at 60.
				sendCodeButton.setText("59s");
				countdownTimer = new Timer();
				countdown = 60;
				// The task is given this activity and runs first with no delay, then every 1000 ms
				// on the Timer's own thread, so countdown holds 60 before that first run.
				countdownTimer.schedule(new CountdownTask(this), 0, 1000);
				break;
			}

		} else {
			// Any non-success code for either request is passed with its request code and message
			// to showLoginError.
			AppUtilsKt.showLoginError(this, requestCode, dataTypeCode, msg);
		}
		return;
	}
}
