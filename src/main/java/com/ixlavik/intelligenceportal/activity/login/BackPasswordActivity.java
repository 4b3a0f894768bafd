/*
 * Runs the SMS verification step shared by password recovery (mode 0), password setup (mode 1) and
 * phone-number change (mode 2), with the mode read from the "type" intent extra in onCreate.
 * Tapping send checks the number and posts request 100006 to get a code, and a success starts a
 * one-second countdown. Tapping next posts the number and the typed code as request 100138. When
 * that succeeds, modes 0 and 1 open SetPasswordActivity for result, and mode 2 opens the
 * phone-change screen. Both responses come back through onPostHandle via mHandler, and a RESULT_OK
 * from SetPasswordActivity closes this screen as well.
 */
package com.ixlavik.intelligenceportal.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import app.util2.TextHelper;
import app.util4.AppUtilsKt;
import app.util5.prefs.UserPrefs;
import app.net.response.HttpRequester;
import app.portal.ui.activity.watcher.CountdownTask;
import app.portal.ui.activity.watcher.PhoneTextWatcher;
import app.portal.ui.activity.watcher.CodeTextWatcher;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingModPhoneActivity;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class BackPasswordActivity extends BaseActivity implements View.OnClickListener{
    public RelativeLayout backLayout;
    public EditText codeInput,phoneInput;
    public TextView sendCodeButton,hintView,labelPhone,labelCode,titleText,nextButton;
    /**
     * A new Timer is created on each successful code request, and a CountdownTask holding this
     * activity runs on it.
     */
    public Timer countdownTimer;
    /**
     * In mode 0 this is refilled from the input on every getPhoneNumber call. In modes 1 and 2 it
     * is loaded once from UserPrefs, because the input then shows only the masked form.
     */
    public String phoneNumber = "";
    /**
     * mode holds the "type" extra (0, 1 or 2); type is set to 60 just before the countdown task is
     * scheduled and is not read in this file.
     */
    public int type,mode;

    /**
     * Delegates to getPhoneNumber, so in mode 0 it also overwrites phoneNumber with the current
     * input.
     */
    public static String phoneNumberOf(BackPasswordActivity activity){
        return activity.getPhoneNumber();
    }

    /**
     * For a mode outside 0–2, onCreate loads nothing and this returns the initial empty string, so
     * every isValidPhone check runs on "".
     */
    public final String getPhoneNumber(){
        if(mode == 0){
            phoneNumber = phoneInput.getText().toString();
        }
      return phoneNumber;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used to start SetPasswordActivity, so a finished password change
        // closes this step too and passes OK on to its own caller.
        if(Activity.RESULT_OK == resultCode && 100 == requestCode){
            this.setResult(Activity.RESULT_OK);
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.back_password_layout:
            finish();
            break;
        case R.id.back_password_send:
            // In modes 1 and 2 this checks the stored unmasked number, not the masked text in the
            // field.
            if(AppUtilsKt.isValidPhone(getPhoneNumber())){
                Map<String, Object> requestParamMapForGettingCode = new HashMap<String, Object>();
                HttpRequester httpRequester = new HttpRequester(BackPasswordActivity.this,mHandler);
                requestParamMapForGettingCode.put("deviceId", ZjsyApplication.instance.getAndroidId());
                requestParamMapForGettingCode.put("mobile", getPhoneNumber());
                requestParamMapForGettingCode.put("smsUse", "修改手机号");
                requestParamMapForGettingCode.put("templateId", "SMS_1");
                requestParamMapForGettingCode.put("t", AppUtilsKt.getTimestamp());
                // The timestamp is put in before this call, so the map is complete when
                // TextHelper.putEncoded adds the sign_type and sign entries.
                TextHelper.putEncoded((HashMap) requestParamMapForGettingCode, "sign_type", "md5",
                        (HashMap) requestParamMapForGettingCode, "sign");
                // The request code 100006 is what onPostHandle switches on to recognise this
                // reply.
                httpRequester.sendRequest(100006,
                        requestParamMapForGettingCode);
                // For success or failure, the wait dialog is closed at the top of onPostHandle.
                showWaitDialog(true);

            }else{
                Toast.makeText(BackPasswordActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            }
            
            break;
        case R.id.back_password_next:
            if(AppUtilsKt.isValidPhone(getPhoneNumber())){
                Map<String, Object> requestParams = new HashMap<String, Object>();
                HttpRequester httpRequester = new HttpRequester(BackPasswordActivity.this,mHandler);
                requestParams.put("deviceId", ZjsyApplication.instance.getAndroidId());
                requestParams.put("mobile", getPhoneNumber());
                // The code is sent exactly as typed; only the phone number is checked locally.
                requestParams.put("smsCode", codeInput.getText().toString());
                httpRequester.sendRequest(100138,
                        requestParams);
                showWaitDialog(true);
            }else{
                Toast.makeText(BackPasswordActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            }
            
            
            break;
        default:
            break;
        }

    }

    @Override
    public void onPostHandle(int reqCode, Object resObj, int resCode, String resMsg) {
        super.onPostHandle(reqCode, resObj, resCode, resMsg);
        
        // Closed before the result check, so a failed request does not leave the dialog up.
        dismissWaitDialog();
        if(AppUtilsKt.isSuccessCode(resCode)){
            switch (reqCode) {
            case 100006:
                // The label shows 59s at once, and the task first runs with no delay and then
                // every 1000 ms.
                sendCodeButton.setText("59s");
                countdownTimer = new Timer();
                type = 60;
                countdownTimer.schedule(new CountdownTask(this), 0, 1000);
                break;
            case 100138:
                // Mode 2 starts the phone-change screen without waiting for a result, so this
                // activity stays open under it.
                if(mode != 2){
                    Intent toSetPasswordIntent = new Intent(BackPasswordActivity.this,SetPasswordActivity.class);
                    // The mode is passed on as "type", so SetPasswordActivity titles itself 找回密码
                    // for 0 and 密码设置 for any other value.
                    toSetPasswordIntent.putExtra("type", mode);
                    toSetPasswordIntent.putExtra("phone", getPhoneNumber());
                    toSetPasswordIntent.putExtra("code", codeInput.getText().toString());
                    startActivityForResult(toSetPasswordIntent, 100);
                }else{
                    startActivity(new Intent(BackPasswordActivity.this,SettingModPhoneActivity.class));
                }

                
                break;
            default:
                break;
            }
        }else{
            // Failures of both the code request and the verification land here.
            AppUtilsKt.showLoginError(this, reqCode, resCode, resMsg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.back_password_layout);
        titleText = (TextView)findViewById(R.id.text_title);
        backLayout = (RelativeLayout)findViewById(R.id.back_password_layout);
        codeInput = (EditText)findViewById(R.id.back_password_code_et);
        phoneInput = (EditText)findViewById(R.id.back_password_phone_et);
        sendCodeButton = (TextView)findViewById(R.id.back_password_send);
        hintView = (TextView)findViewById(R.id.back_password_hint);
        labelPhone = (TextView)findViewById(R.id.back_password_phone);
        labelCode = (TextView)findViewById(R.id.back_password_phone_code);
        nextButton = (TextView)findViewById(R.id.back_password_next);
        
        backLayout.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // If the extra is missing, the mode is 0 (recovery with an editable number).
        mode = getIntent().getIntExtra("type", 0);
        if(0 == mode){
            titleText.setText("找回密码");
            // The number can be edited only in recovery mode, where the user types it.
            phoneInput.setFocusable(true);
            phoneInput.requestFocus();
            phoneInput.setFocusableInTouchMode(true);
        }else if(1 == mode){
            titleText.setText("密码设置");
            phoneNumber = UserPrefs.getInstance(BackPasswordActivity.this).getString("user_phone");
            // The field shows the masked number, while the real digits stay in phoneNumber for
            // requests.
            phoneInput.setText(AppUtilsKt.maskPhone(phoneNumber));
            phoneInput.setFocusable(false);
            phoneInput.setFocusableInTouchMode(false);
        } else if(2 == mode){
            titleText.setText("修改手机号");
            labelPhone.setText("当前手机号");
            labelCode.setText("验证码        ");
            hintView.setVisibility(View.GONE);
            phoneNumber = UserPrefs.getInstance(BackPasswordActivity.this).getString("user_phone");
            phoneInput.setText(AppUtilsKt.maskPhone(phoneNumber));
            phoneInput.setFocusable(false);
            phoneInput.setFocusableInTouchMode(false);
        }
        // The watchers get this activity so they can reach its public fields.
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        codeInput.addTextChangedListener(new CodeTextWatcher(this));
    }
}
