/*
 * Shows the signed-in user's name and avatar and lets them choose how to continue. onCreate binds
 * the views, makes this activity the click listener for all three options and fills in the name
 * and picture. The gesture row stores "1" under the cache key "VerifyType" and opens
 * LCNewMainActivity, and also opens GridInputActivity when no grid password is saved for the login
 * name. Skip and back store "0" and open LCNewMainActivity. The other-account option sets user
 * type "2" and returns to LoginActivity with gridtype "1".
 */
package com.ixlavik.intelligenceportal_extends;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.utils.gird.GridInputActivity;
import com.pingan.smartcity.iyixing.activities.LCNewMainActivity;

import app.util.common.CommonUtils;
import app.cache.CacheHelper;
import app.web.StorageUtils;
import app.web.BitmapHelper;

import java.io.File;

public class VerifyTypeActivity extends BaseActivity implements View.OnClickListener{

	public RelativeLayout relateGesture;
	public TextView textSkip,textOther;
	public TextView login_toast;
    
    /**
     * Per-user avatar path, basePath/<userId>/user.jpg, built once when the activity object is
     * constructed, so it uses the user id current at that moment.
     */
    public String fileName = StorageUtils.basePath+"/" + IpApplication.getInstance().getCurrentUserId() +"/user.jpg";
    public ImageView head_image ;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_verifytype_activity);
		 
		initRes();
		setLinstener();
		showInfo();	
	}
	

	private void initRes() {
		head_image = (ImageView)findViewById(R.id.head_image);
		login_toast = (TextView)findViewById(R.id.login_toast);
		relateGesture = (RelativeLayout)findViewById(R.id.relateGesture);
		textSkip = (TextView)findViewById(R.id.textSkip);
		textOther  = (TextView)findViewById(R.id.textOther);
	}
	

	private void setLinstener() {
		relateGesture.setOnClickListener(this);
		textSkip.setOnClickListener(this);
		textOther.setOnClickListener(this);
		
	}
	
	/**
	 * The application-level user name wins; the "username" saved in "spName" preferences is only a
	 * fallback, and it defaults to "", so the label is blank when neither is set.
	 */
	private void showInfo(){
		SharedPreferences sharedPreferences = getSharedPreferences("spName", Context.MODE_PRIVATE);
		String userSpUserName = sharedPreferences.getString("username", "");
		String userName = IpApplication.getInstance().getUserName();
        if(userName!=null && !userName.equals("")){
        	login_toast.setText(userName);
        }else{
        	login_toast.setText(userSpUserName);
        }
	
        File fileObject = new File(fileName);
		// With no saved avatar file, the default portrait is applied as the view background rather
		// than as its image bitmap.
		if(fileObject.exists()){
			Bitmap bmp = BitmapFactory.decodeFile(fileName);
			bmp = BitmapHelper.toAvatarBitmap(bmp);
			head_image.setImageBitmap(bmp);
		}else{
			head_image.setBackgroundResource(R.drawable.icon_headportrait);
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relateGesture:
			//手势登录  设置缓存 "VerifyType" 值=1
			CacheHelper.putCache(this, "VerifyType", "1");
		    //验证缓存中是否有密码
			SharedPreferences gridSet = getSharedPreferences("setting_date_" + IpApplication.getInstance().getLoginName(), Context.MODE_PRIVATE);
			// The main screen is started before the grid-password check, so a GridInputActivity
			// launched below stacks on top of it.
			Intent intent = new Intent(this, LCNewMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
	
			// The password is read from preferences named per login name, so each account has its
			// own grid password; an empty value means none is set yet.
			String gridPwd = gridSet.getString("gridpassword", "");
			if (CommonUtils.isEmptyString(gridPwd)) {
				startActivity(new Intent(this, GridInputActivity.class));
			}
			finish();

			break;

		case R.id.textOther:
			SimiyunInterface.removeAllActivity();
			// Every activity except the current LoginActivity instance is finished before a fresh
			// LoginActivity is started with gridtype "1".
			IpApplication.getInstance().finishActivitiesExcept(LoginActivity.getCurrentInstance());
			IpApplication.getInstance().setUserType("2");
			Intent intent02 = new Intent(this, LoginActivity.class);
			intent02.putExtra("gridtype", "1");
			startActivity(intent02);
			finish();
			break;

		case R.id.textSkip:
			//跳过 进入系统首页
			CacheHelper.putCache(this, "VerifyType", "0");
			startActivity(new Intent(this, LCNewMainActivity.class));
			finish();
			break;
		}

	}
	
    //不可以返回
	@Override
    public void onBackPressed() {
    	// Back never returns to the previous screen: it records "0" like skip, clears the activity
    	// stack and goes to the main screen.
    	CacheHelper.putCache(this, "VerifyType", "0");
    	SimiyunInterface.removeAllActivity();
		startActivity(new Intent(this, LCNewMainActivity.class));
		finish();
    }

}
