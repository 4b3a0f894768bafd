/*
 * Runs one real-name verification screen whose flow is chosen by the authType extra. For authType
 * 0, the submit request returns a URL and certifyId that are handed to the verify SDK. When the
 * screen later resumes with pendingQuery set, a follow-up query fetches the outcome. For authType
 * 1 and 2, the submit request returns a cert_token and a face liveness screen is launched; its
 * image is then sent back with that token. Every reply lands in onPostHandle, which switches on
 * the request number. A shouldSwitchChannel of "true" leads to a dialog that can open
 * UnionPayAuthActivity instead.
 */
package com.pingan.smartcity.iyixing.activities.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.activities.facecheck.LCFaceLivenessActivity;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.auth.watch.AuthCallback;
import app.auth.watch.AuthFieldWatcher;
import app.auth.watch.AuthInputWatcher;
import app.facecheck.FaceLivenessManager;
import app.keyboard.gesture.KeyboardController;
import app.net.api.ApiUrls;
import app.net.response.ApiResult;
import app.ui.dialog2.ConfirmDialog;
import app.ui.dialog2.LoadingDialog;
import app.util2.TextHelper;
import app.util4.AppUtilsKt;
import app.util5.StatusBarUtils;
import app.util5.prefs.UserPrefs;

import java.util.HashMap;

import org.json.JSONObject;

public class AuthActivity extends BaseActivity implements View.OnClickListener {
	public RelativeLayout contentLayout;
	public RelativeLayout titleLayout;

	public RelativeLayout backLayout;

	public TextView titleText;

	public ImageView bannerImage;

	public TextView submitButton;

	public RelativeLayout submitLayout;

	public EditText nameEdit;

	public EditText idCardEdit;

	public KeyboardController keyboardHelper;

	public ApiUrls requestHelper;

	public Dialog progressDialog;

	// 认证类型（0:支付宝认证　1：公安部认证 ）
	public int authType;

	/**
	 * Set from cert_token in the 100110 or 100132 reply and sent with the face image; before that
	 * it is null and goes out as the text "null".
	 */
	public String certToken;

	public String appId;

	/**
	 * certifyId and recordId are read from the 100125 reply body and sent back unchanged by
	 * queryCertifyResult.
	 */
	public String certifyId;

	public String recordId;

	// 待查询认证结果标记：true则onResume中发起查询接口
	public boolean pendingQuery = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_password_activity_id:
			finish();
			break;
		case R.id.auth_activity_id:
			// onCreate leaves autoShow false; a tap on the ID field switches it on before asking
			// for the custom keyboard.
			keyboardHelper.autoShow = true;
			keyboardHelper.showKeyboard(idCardEdit);
			break;
		case R.id.auth_activity_id_2:
			// 点击隐藏系统键盘
			try {
				// Tapping the background hides both the system keyboard and the custom one; any
				// exception here is only logged.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(contentLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				keyboardHelper.hideKeyboard(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case R.id.set_password_activity_id_2:
			// Each branch builds its own form map. authType 2 sends the ID number stored in
			// UserPrefs rather than the field text, because onCreate fills that field with a
			// masked copy. An authType outside 0 to 2 sends nothing.
			if (authType == 0) {
				HashMap<String, String> map = new HashMap<String, String>();
				TextHelper.putEditText(nameEdit, map, "name");
				TextHelper.putEditText(idCardEdit, map, "idcard");
				requestHelper.requestSender.sendRequest(100125, map);
				showWaitDialog(true);
			} else if (authType == 1) {
				HashMap<String, String> map = new HashMap<String, String>();
				TextHelper.putEditText(nameEdit, map, "name");
				TextHelper.putEditText(idCardEdit, map, "idcard");
				requestHelper.requestSender.sendRequest(100110, map);
				showWaitDialog(true);
			} else if (authType == 2) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", nameEdit.getText().toString());
				map.put("idcard", UserPrefs.getInstance(this).getString("user_idcard"));
				map.put("appId", appId);
				requestHelper.requestSender.sendRequest(100132, map);
				showWaitDialog(true);
			}
			break;
		}
	}

	/**
	 * Confirming opens UnionPayAuthActivity under request code 200 and forwards moduleKey and
	 * result, so that screen can report success the same way. Cancelling does nothing here.
	 */
	public final void showAuthFailDialog(String messageInfo) {
		ConfirmDialog flipDialog = new ConfirmDialog(this, "认证失败", messageInfo, "更换认证方式", "再次尝试");
		flipDialog.show();
		flipDialog.listener = new ConfirmDialog.ConfirmCallback() {
			@Override
			public void onConfirm() {
				Intent intent = new Intent(AuthActivity.this, UnionPayAuthActivity.class);
				intent.putExtra("moduleKey", getIntent().getStringExtra("moduleKey"));
				intent.putExtra("result", getIntent().getStringExtra("result"));
				startActivityForResult(intent, 200);

			}

			@Override
			public void onCancel() {
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth);
		requestHelper = new ApiUrls(this, super.mHandler);
		progressDialog = new LoadingDialog(this);
		// authType defaults to 0 when the extra is absent; appId comes from the key extra and is
		// used only by the authType 2 requests.
		authType = getIntent().getIntExtra("authType", 0);
		appId = getIntent().getStringExtra("key");
		backLayout = (RelativeLayout) findViewById(R.id.set_password_activity_id);
		bannerImage = (ImageView) findViewById(R.id.banner_image);
		submitLayout = (RelativeLayout) findViewById(R.id.submit_layout);
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		nameEdit = (EditText) findViewById(R.id.name_edit);
		idCardEdit = (EditText) findViewById(R.id.auth_activity_id);
		contentLayout = (RelativeLayout) findViewById(R.id.auth_activity_id_2);
		submitButton = (TextView) findViewById(R.id.set_password_activity_id_2);
		titleText = (TextView) findViewById(R.id.text_title);

		keyboardHelper = new KeyboardController(this);
		keyboardHelper.bindEditText(idCardEdit);
		keyboardHelper.autoShow = false;
		idCardEdit.setOnClickListener(this);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
		// The banner keeps a 750:516 width-to-height ratio of the screen width, e.g. width 1080
		// gives 1080*516/750 = 743 after integer division.
		layoutParams.height = AppUtilsKt.getScreenWidth(this) * 516 / 750;
		bannerImage.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(submitLayout.getLayoutParams());
		// The submit panel's top margin is 205/258 of the banner height, so with a 743 banner it
		// is 743*205/258 = 590 px, plus fixed 12 dp side margins and a 43 dp bottom margin.
		layoutParams1.setMargins(AppUtilsKt.dip2px(this, 12.0F), (layoutParams.height) * 205 / 258, AppUtilsKt.dip2px(this, 12.0F), AppUtilsKt.dip2px(this, 43.0F));
		submitLayout.setLayoutParams(layoutParams1);

		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(titleLayout.getLayoutParams());
		// The top margin equals the status bar height so the title starts below it.
		layoutParams2.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
		titleLayout.setLayoutParams(layoutParams2);

		backLayout.setOnClickListener(this);
		contentLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		nameEdit.addTextChangedListener(new AuthInputWatcher(this));
		idCardEdit.addTextChangedListener(new AuthFieldWatcher(this));
		if (authType == 0) {
			// 支付宝认证
			titleText.setText("支付宝实名认证");
		} else if (authType == 1) {
			// 公安部认证
			titleText.setText("公安部实名认证");
		} else if (authType == 2) {
			// 公安部认证
			titleText.setText("公安部实名认证");
			nameEdit.setText(UserPrefs.getInstance(this).getString("user_name"));
			// authType 2 prefills both fields from stored profile values and disables them; the ID
			// is shown masked, which is why onClick reads the real value from UserPrefs.
			idCardEdit.setText(AppUtilsKt.maskKeepPrefix(UserPrefs.getInstance(this).getString("user_idcard")));
			nameEdit.setEnabled(false);
			idCardEdit.setEnabled(false);
		}
	}

	// 发起支付宝查询认证结果接口查询认证结果
	public void queryCertifyResult() {
		// A missing certifyId or recordId becomes the text "null" through concatenation; the reply
		// is handled as request 100126 in onPostHandle.
		HashMap<String, String> hashMap = new HashMap();
		hashMap.put("certifyId", "" + certifyId);
		hashMap.put("id", "" + recordId);
		this.requestHelper.requestSender.sendRequest(100126, hashMap);
		showWaitDialog(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 8 follows an authType 1 liveness check and 88 follows an authType 2 one.
		// Both read the success flag and the face image under data, then send that image with
		// certToken. The 88 path also sends appId and uses a different request number.
		if (requestCode == 8) {
			boolean ok = data.getBooleanExtra("success", false);
			final String faceimg = data.getStringExtra("data");
			String msg = data.getStringExtra("msg");
			// 对返回数据作处理
			if (ok) {
				HashMap<String, String> mParams = new HashMap<String, String>();
				mParams.put("faceImg", "" + faceimg);
				mParams.put("certToken", "" + certToken);
				mParams.put("id", "" + UserPrefs.getInstance(this).getValue("user_id"));
				requestHelper.requestSender.sendRequest(100111, mParams);
				// This uses progressDialog rather than the wait dialog; onPostHandle closes both.
				showProgressDialog(true);
			} else {
				// 处理错误
				Toast.makeText(this, "活体检测失败", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 88) {
			boolean ok = data.getBooleanExtra("success", false);
			final String faceimg = data.getStringExtra("data");
			String msg = data.getStringExtra("msg");
			// 对返回数据作处理
			if (ok) {
				HashMap<String, String> mParams = new HashMap<String, String>();
				mParams.put("faceImg", "" + faceimg);
				mParams.put("certToken", "" + certToken);
				mParams.put("appId", appId);
				mParams.put("id", "" + UserPrefs.getInstance(this).getValue("user_id"));
				requestHelper.requestSender.sendRequest(100133, mParams);
				showProgressDialog(true);
			} else {
				// 处理错误
				Toast.makeText(this, "活体检测失败", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 200) {
			// Code 200 comes from UnionPayAuthActivity. RESULT_OK is passed on to this screen's
			// caller, and 400 (set when its failure dialog is confirmed) closes this screen
			// without a result. Any other result leaves this screen open.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				AuthActivity.this.finish();
			} else if (resultCode == 400) {
				AuthActivity.this.finish();
			}
		}
	}

	/**
	 * 显示加载Dialog
	 */
	public final void showProgressDialog(boolean cancelable) {
		// Showing is skipped while the dialog is already visible, so repeated calls never stack.
		// Outside touches never cancel it; back-key cancelling follows the argument.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.setCancelable(cancelable);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

	// 在onResume()被调用，查询认证结果
	@Override
	public void onResume() {
		// The flag is cleared before querying, so a later resume does not repeat the query; the
		// query is sent before super.onResume runs.
		if (pendingQuery) {
			pendingQuery = false;
			queryCertifyResult();
		}
		super.onResume();
	}

	@Override
	public void onPostHandle(int what, Object response, int statusCode, String errorMsg) {
		// Both dialogs are closed first, because the submit paths use the wait dialog and the
		// liveness paths use progressDialog.
		dismissWaitDialog();
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onPostHandle(what, response, statusCode, errorMsg);
		if (AppUtilsKt.isSuccessCode(statusCode)) {
			switch (what) {
			case 100110: {
				// 处理返回数据
				JSONObject data = ((ApiResult) response).rawJson.optJSONObject("data");
				String msg = errorMsg;
				if (TextUtils.isEmpty(msg)) {
					msg = "认证失败";
				}
				if (!data.optString("shouldSwitchChannel").equals("true")) {
					this.certToken = data.optString("cert_token");
					FaceLivenessManager.getInstance().applyFaceConfig();
					Intent intent = new Intent(this, LCFaceLivenessActivity.class);
					startActivityForResult(intent, 8);
				} else {
					showAuthFailDialog(msg);
				}
				break;
			}
			case 100111:
			case 100126: {
				// 处理返回数据
				JSONObject data = ((JSONObject) ((ApiResult) response).data);
				if (!data.optString("shouldSwitchChannel").equals("true")) {
					Toast.makeText(AuthActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
					ZjsyApplication.instance2.sendMainMessage(1, new String[]{getIntent().getStringExtra("moduleKey"), getIntent().getStringExtra("result")});
					AuthActivity.this.setResult(RESULT_OK);
					AuthActivity.this.finish();
				} else {
					String msg = errorMsg;
					if (TextUtils.isEmpty(msg)) {
						msg = "认证失败";
					}
					showAuthFailDialog(msg);
				}
				break;
			}
			case 100133: {
				// 处理返回数据
				JSONObject data = ((ApiResult) response).rawJson.optJSONObject("data");
				Intent result = new Intent();
				result.putExtra("yztAuthResult", data.toString());
				setResult(RESULT_OK, result);
				finish();
				break;
			}
			case 100132: {
				// 处理返回数据
				JSONObject data = ((ApiResult) response).rawJson.optJSONObject("data");
				// There is no channel check here: the token is stored and liveness runs with
				// request code 88.
				certToken = data.optString("cert_token");
				FaceLivenessManager.getInstance().applyFaceConfig();
				Intent intent = new Intent(this, LCFaceLivenessActivity.class);
				startActivityForResult(intent, 88);
				break;
			}
			case 100125:
				try {
					String bizcode = ServiceFactory.build().getBizCode(this);
					// 处理返回数据
					JSONObject body = ((ApiResult) response).rawJson.optJSONObject("body");
					String url = body.optString("url");
					recordId = body.optString("id");
					certifyId = body.optString("certifyId");
					com.alibaba.fastjson.JSONObject parameters = new com.alibaba.fastjson.JSONObject();
					parameters.put("bizCode", "FACE_SDK");
					parameters.put("url", url);
					parameters.put("certifyId", certifyId);
					// AuthCallback receives the SDK outcome; the verification result itself is
					// fetched by queryCertifyResult from onResume.
					ServiceFactory.build().startService(this, parameters, new AuthCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		} else {
			switch (what) {
			case 100110:
			case 100111:
			case 100126:
			case 100125: {
				// 请求失败
				String msg = errorMsg;
				if (TextUtils.isEmpty(msg)) {
					msg = "认证失败";
				}
				// On failure, these four requests still read shouldSwitchChannel from the data
				// field to choose between a toast and the switch dialog.
				JSONObject data = ((JSONObject) ((ApiResult) response).data);
				if (!data.optString("shouldSwitchChannel").equals("true")) {
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				} else {
					showAuthFailDialog(msg);
				}
				break;
			}
			case 100133:
			case 100132: {
				// 请求失败
				String msg = errorMsg;
				if (TextUtils.isEmpty(msg)) {
					msg = "认证失败";
				}
				// Failures of the authType 2 requests only show a toast and keep the user on this
				// screen.
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				break;
			}
			}
		}
	}

	@Override
	public void setStatusBar() {
		StatusBarUtils.setStatusBarDark(this, false);
	}

}
