/*
 * Shows an app-update prompt built from intent extras and reveals one of two button layouts,
 * depending on whether the update is forced. onCreate reads the download URL, remark, version name
 * and upgrade flag, fills the text views and routes every button to onClick. Confirming or
 * downloading starts DownLoadNewAppSer with the URL and opens DownloadProgressDialog before
 * closing this screen, while cancelling only closes it. The back key is swallowed, so the buttons
 * handled in onClick are the only way out.
 */
package com.ixlavik.intelligenceportal.activity.updateapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.components.DownloadProgressDialog;
import com.ixlavik.intelligenceportal.services.DownLoadNewAppSer;
import com.ixlavik.intelligenceportal.utils.InnerScrollView;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.util.common.CommonUtils;
import app.util5.StatusBarUtils;

/**
 * 版本更新提示弹窗界面
 */
public class UpdDialogActivity extends BaseActivity implements View.OnClickListener {
	public Button downloadButton, cancelButton, confirmButton;// 下载、取消和确定按钮
	public TextView versionNameView, remarkView;// 版本名称、版本备注
	public String versionName, remark;// 版本名称、版本备注
	public String downloadUrl;// 下载地址

	public InnerScrollView scrollView;// 自定义滚动条
	public LinearLayout normalUpgradeLayout;// 普通升级布局
	public LinearLayout forceUpgradeLayout;// 强制升级布局

	/**
	 * Compared against the string "1"; null or any other value selects the normal layout.
	 */
	public String upgradeFlag;// 是否强制升级
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgradedialog);

		downloadUrl = getIntent().getStringExtra("url");
		remark = getIntent().getStringExtra("remark");
		versionName = getIntent().getStringExtra("versionName");
		upgradeFlag = getIntent().getStringExtra("upgradeFlag");// “1”表示强制升级
		
		// A missing version name falls back to a generic heading; a missing remark is passed to
		// setText unchanged.
		if (versionName == null) {
			versionName = "发现新版本";
		}

		versionNameView = (TextView) findViewById(R.id.for_version_textview);
		remarkView = (TextView) findViewById(R.id.versionremark);
		downloadButton = (Button) findViewById(R.id.downloadButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		scrollView = (InnerScrollView) findViewById(R.id.scrolly);
		forceUpgradeLayout = (LinearLayout) findViewById(R.id.force_upgrade_LinearLayout);//强制升级布局
		normalUpgradeLayout = (LinearLayout) findViewById(R.id.normal_upgrade_LinearLayout);//普通升级布局
		confirmButton = (Button) findViewById(R.id.confirm_button);//强制升级确定按钮

		//升级布局切换
		if (upgradeFlag != null && upgradeFlag.equals("1")) {//此时为强制升级
			// INVISIBLE rather than GONE keeps the hidden layout's space, so the dialog keeps the
			// same size in both modes.
			normalUpgradeLayout.setVisibility(View.INVISIBLE);//普通升级隐藏
			forceUpgradeLayout.setVisibility(View.VISIBLE);//强制升级显示
		}else {
			normalUpgradeLayout.setVisibility(View.VISIBLE);//普通升级显示
			forceUpgradeLayout.setVisibility(View.INVISIBLE);//强制升级隐藏
		}
		
		// 设置滚动条最大高度
		scrollView.setMaxHeight(getResources().getDimensionPixelSize(
				R.dimen.layout_height_update_dialog_scroll));
		downloadButton.setText(getResources().getString(R.string.version_update_start_now));
		cancelButton.setText(getResources().getString(R.string.update_later));

		downloadButton.setOnClickListener(this);//下载按钮点击事件监听
		cancelButton.setOnClickListener(this);//取消按钮点击事件监听
		confirmButton.setOnClickListener(this);//确定按钮点击事件监听
		versionNameView.setText(versionName);
		remarkView.setText(remark);
	}

	@Override
	public void onClick(View v) {
		// isFastClick returning true means the tap came too soon after the previous one, so it is
		// ignored and a double tap cannot start the download service twice.
		if (CommonUtils.isFastClick()) {
			return;// 防止多次点击响应
		}
		switch (v.getId()) {
		// The forced-mode confirm button and the normal download button run identical steps: the
		// URL goes to the service as the "url" extra, the progress dialog opens, and this activity
		// finishes.
		case R.id.confirm_button:
			try {
				Intent intent = new Intent(UpdDialogActivity.this,
						DownLoadNewAppSer.class);
				intent.putExtra("url", downloadUrl);
				startService(intent);
				Intent it = new Intent(UpdDialogActivity.this, DownloadProgressDialog.class);
				startActivity(it);
				finish();
				// Called right after finish so the dialog exit animation replaces the default
				// transition.
				overridePendingTransition(R.anim.dialogenter, R.anim.dialogexit);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.downloadButton:
			try {
				Intent intent = new Intent(UpdDialogActivity.this,
						DownLoadNewAppSer.class);
				intent.putExtra("url", downloadUrl);
				startService(intent);
				Intent it = new Intent(UpdDialogActivity.this, DownloadProgressDialog.class);
				startActivity(it);
				finish();
				overridePendingTransition(R.anim.dialogenter, R.anim.dialogexit);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.cancelButton:
			// 关闭activity
			finish();
			overridePendingTransition(R.anim.dialogenter, R.anim.dialogexit);
			break;
		}
	}
	
	@Override
	public void setStatusBar() {
		super.setStatusBar();
		// The base styling runs first, so this white status-bar colour is the one that takes
		// effect.
		StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white_FFFFFF),0);
	}
	
	@Override
	public void onBackPressed() {
		//返回键不响应
	}

}
