/*
 * Takes a new password twice and checks it against a strength pattern. It then sends a salted MD5
 * hash of it, together with the phone and code extras from BackPasswordActivity, as request
 * 100127. On success it shows the server message, sets RESULT_OK and finishes, and
 * BackPasswordActivity then finishes too. The back area and the submit button are found by literal
 * view ids that onClick matches, so the two places must stay in step.
 */
package com.ixlavik.intelligenceportal.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import app.util.common.CommonUtils;
import app.net.response.HttpRequester;
import app.util4.AppUtilsKt;
import app.portal.ui.activity.watcher.PasswordTextWatcher;
import app.portal.ui.activity.watcher.ConfirmPasswordTextWatcher;
import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener{
    public RelativeLayout backLayout;
    public EditText newPwdInput,confirmPwdInput;
    public TextView nextButton,titleText;
    public int type;
    
    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
        case 2131230914:
            finish();
            break;
        case 2131232281:

            // The lookaheads need at least one uppercase letter, one lowercase letter, one digit
            // and one of ~!@#$%^&*_. anywhere in the text, and Pattern.matches makes the 8–18
            // length apply to the whole input. For example, "Abcdef1!" passes, while "abcdef1!"
            // fails for lack of an uppercase letter.
            boolean isRight =  Pattern.matches("(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])(?=.*[~!@#$%^&*_.]).{8,18}", newPwdInput.getText().toString());
            // This becomes true only when both checks pass; strength is tested first, so a weak
            // password shows only the strength message.
            boolean isSame = false;
            if(!isRight){
                Toast.makeText(SetPasswordActivity.this, "您输入的密码强度不够，请重新输入！", Toast.LENGTH_SHORT).show();
            }else if(!newPwdInput.getText().toString().equals(confirmPwdInput.getText().toString())){
                Toast.makeText(SetPasswordActivity.this, "新密码两次输入的不一致", Toast.LENGTH_SHORT).show();
            }else{
                isSame = true;
            }
            if(isSame){
                Map<String, Object> requestParams = new HashMap<String, Object>();
                HttpRequester httpRequester = new HttpRequester(SetPasswordActivity.this,mHandler);
                requestParams.put("deviceId", ZjsyApplication.instance.getAndroidId());
                // Both extras come from BackPasswordActivity, which puts in the unmasked number
                // from getPhoneNumber and the code as typed.
                requestParams.put("mobile", getIntent().getStringExtra("phone"));
                requestParams.put("code", getIntent().getStringExtra("code"));
                // Only the salted hash of the new password goes into the request.
                requestParams.put("newPwd", CommonUtils.md5WithSalt(newPwdInput.getText().toString()));
                
                httpRequester.sendRequest(100127,
                        requestParams);
                showWaitDialog(true);
            }
            break;
        default:
            break;
        }

    }
    
    
    @Override
    public void onPostHandle(int reqCode, Object resObj, int resCode, String resMsg) {
        super.onPostHandle(reqCode, resObj, resCode, resMsg);
        
        dismissWaitDialog();
        if(AppUtilsKt.isSuccessCode(resCode)){
            switch (reqCode) {
            case 100127:
                Toast.makeText(this,resMsg,Toast.LENGTH_SHORT).show();
                // BackPasswordActivity gets this under request code 100 and finishes itself in
                // turn.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            }
        }else{
            AppUtilsKt.showLoginError(this, reqCode, resCode, resMsg);
        }
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_set_password_layout);
        titleText = (TextView)findViewById(R.id.text_title);
        backLayout = (RelativeLayout)findViewById(2131230914);
        newPwdInput = (EditText)findViewById(R.id.login_set_password_input);
        confirmPwdInput = (EditText)findViewById(R.id.login_set_password_confirm);
        nextButton = (TextView)findViewById(2131232281);
        
        backLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // A missing extra counts as 0, the recovery title.
        type = getIntent().getIntExtra("type", 0);
        if(0 == type){
            titleText.setText("找回密码");
        }else{
            titleText.setText("密码设置");
        }
        newPwdInput.addTextChangedListener(new PasswordTextWatcher(SetPasswordActivity.this));
        confirmPwdInput.addTextChangedListener(new ConfirmPasswordTextWatcher(SetPasswordActivity.this));
    }
}
