/*
 * Lets the user change the login password through fields for the current, new and repeated
 * password, each with its own text watcher, plus a submit button. On submit the input is checked
 * step by step. Both passwords are then hashed with CommonUtils.md5WithSalt, and the request is
 * timestamped, signed and sent as request 100011 while a progress dialog shows. onPostHandle hides
 * the dialog and either closes the screen on success or passes the failure to
 * AppUtilsKt.showLoginError.
 */
package com.ixlavik.intelligenceportal.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.util4.AppUtilsKt;
import app.net.api.ApiUrls;
import app.setting.watcher.ConfirmPswWatcher;
import app.setting.watcher.NewPswWatcher;
import app.setting.watcher.OldPswWatcher;
import app.util.common.CommonUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

public class SettingModPswActivity extends BaseActivity implements OnClickListener{

	public TextView titleView;
	public RelativeLayout backLayout;
	public EditText currentPwdEdit, newPwdEdit, confirmPwdEdit;
	public TextView submitButton;
	public ApiUrls apiRequest;
	public String currentPwd;
	public String newPwd;
	public String confirmPwd;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_modpsw);
        
        apiRequest = new ApiUrls(this, mHandler);
        titleView = this.findViewById(R.id.text_title);
        backLayout = this.findViewById(R.id.rl_back_layout);

        currentPwdEdit = this.findViewById(R.id.current_psw_edit);
        newPwdEdit = this.findViewById(R.id.new_psw_edit);
        confirmPwdEdit = this.findViewById(R.id.confirm_psw_edit);
        submitButton = this.findViewById(R.id.mine_setting_mod_psw_btn);
        
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        
        titleView.setText("修改密码");
        // Each watcher is given this activity.
        currentPwdEdit.addTextChangedListener(new OldPswWatcher(this));
        newPwdEdit.addTextChangedListener(new NewPswWatcher(this));
        confirmPwdEdit.addTextChangedListener(new ConfirmPswWatcher(this));
    }

	@Override
	public void onClick(View v) {
		// Taps that CommonUtils.isFastClick treats as too quick are ignored, the back button
		// included.
		if(CommonUtils.isFastClick())return;
		switch(v.getId()){
		
		case R.id.rl_back_layout:
			this.finish();
			break;

		case R.id.mine_setting_mod_psw_btn:
			currentPwd = currentPwdEdit.getText().toString();
			newPwd = newPwdEdit.getText().toString();
			confirmPwd = confirmPwdEdit.getText().toString();
			// Fields are checked in order, so the toast names the first one left empty.
			if(TextUtils.isEmpty(currentPwd)){
				Toast.makeText(this, "请输入当前密码", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(newPwd)){
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
				return;				
			}
			if(TextUtils.isEmpty(confirmPwd)){
				Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
				return;	
			}
			//正则表达式验证密码强度
			boolean isMatch = Pattern.matches("(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])(?=.*[~!@#$%^&*_.]).{8,18}", newPwdEdit.getText().toString());
			// The pattern needs at least one uppercase letter, one lowercase letter, one digit and
			// one of ~!@#$%^&*_., and 8 to 18 characters in all; e.g. Abcdef1! passes, while
			// abcdef1! fails for want of an uppercase letter.
			if(!isMatch){
				Toast.makeText(this, "您输入的密码强度不够，请重新输入！", Toast.LENGTH_SHORT).show();
				// Leaving the switch here means no request is sent.
				break;
			}
			//确认新密码
			if(!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())){
				Toast.makeText(this, "新密码两次输入的不一致", Toast.LENGTH_SHORT).show();
				break;
			}
			HashMap<String, String> params = new HashMap<String, String>();
			// Only salted hashes of the passwords go into the request.
			params.put("oldPwd", CommonUtils.md5WithSalt(currentPwd));
			params.put("newPwd", CommonUtils.md5WithSalt(newPwd));
			params.put("t", AppUtilsKt.getTimestamp());
			params.put("sign_type", "md5");
            // The signature covers the four entries put so far, so it must come after them, and
            // sign itself is not part of what is signed.
            params.put("sign", CommonUtils.md5Hex(AppUtilsKt.buildSignString(params)));
			// The same code 100011 selects the success branch in onPostHandle.
			apiRequest.requestSender.sendRequest(100011, params);
			if(mPopupDialog != null && !mPopupDialog.isShowing()){
				mPopupDialog.show();
			}
			
			break;		
		}
	}
	
	@Override
	public void onPostHandle(int requestCode, Object resultObj, int status, String message) {
		super.onPostHandle(requestCode, resultObj, status, message);
		// The dialog is hidden for every response, whether it succeeded or failed.
		if(mPopupDialog != null && mPopupDialog.isShowing()){
			mPopupDialog.dismiss();
		}
		if(AppUtilsKt.isSuccessCode(status)){
			switch (requestCode) {
				case 100011: {
					// A non-empty server message is shown before the screen closes.
					if(message != null && !message.equals("")){
						Toast.makeText(SettingModPswActivity.this, ""+message, Toast.LENGTH_SHORT).show();
					}
					finish();
					break;
				}
				default: {
					break;
				}
			}
		}
		else{
			AppUtilsKt.showLoginError(this, requestCode, status, message);
		}
	}
}
