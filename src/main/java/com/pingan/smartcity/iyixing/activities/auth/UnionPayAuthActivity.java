/*
 * Collects name, ID number, phone and card number and submits them as request 100142. The reply is
 * judged by respCode in the body object. "00" toasts the server message, sends message 1 to the
 * application with the forwarded moduleKey and result extras, and returns RESULT_OK. Any other
 * code, or a failed request, opens a dialog whose confirm returns result 400; AuthActivity treats
 * that result as a signal to close itself as well.
 */
package com.pingan.smartcity.iyixing.activities.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.smartcity.iyixing.ZjsyApplication;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.umeng.cconfig.R;

import app.auth.watch.UnionPayCheckedListener;
import app.auth.watch.UnionPayIdWatcher;
import app.auth.watch.UnionPayMobileWatcher;
import app.auth.watch.UnionPayNameWatcher;
import app.auth.watch.UnionPayPhoneWatcher;
import app.keyboard.gesture.KeyboardController;
import app.net.api.ApiUrls;
import app.net.response.ApiResult;
import app.ui.dialog2.ConfirmDialog;
import app.util.common.CommonUtils;
import app.util2.TextHelper;
import app.util4.AppUtilsKt;
import app.util5.StatusBarUtils;

import java.util.HashMap;

public class UnionPayAuthActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout contentLayout;
    public RelativeLayout titleLayout;

    public RelativeLayout backLayout;

    public TextView titleText;

    public ImageView bannerImage;

    public TextView submitButton;

    public RelativeLayout submitLayout;

    public EditText nameEdit;
    public EditText idNumEdit;
    public EditText phoneEdit;
    public EditText cardNoEdit;
    public CheckBox agreementCheckBox;

    public KeyboardController keyboardHelper;

    public ApiUrls requestHelper;

    public RelativeLayout agreementLayout;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131230914:
                finish();
                break;
            // onCreate leaves autoShow off; tapping the ID field switches it on before asking for
            // the custom keyboard.
            case 2131231122:
                keyboardHelper.autoShow = true;
                keyboardHelper.showKeyboard(idNumEdit);
                break;
            case 2131231948:
                // 点击隐藏系统键盘
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 2 is the value of InputMethodManager.HIDE_NOT_ALWAYS, the flag AuthActivity
                    // passes by name.
                    imm.hideSoftInputFromWindow(contentLayout.getWindowToken(), 2);
                    keyboardHelper.hideKeyboard(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 2131232281:
                // Each field goes into the map under the key the request expects; the reply
                // arrives in onPostHandle as 100142.
                HashMap<String, String> map1 = new HashMap<String, String>();
                TextHelper.putEditText(nameEdit, map1, "name");
                TextHelper.putEditText(idNumEdit, map1, "idNum");
                TextHelper.putEditText(phoneEdit, map1, "phone");
                TextHelper.putEditText(cardNoEdit, map1, "cardNo");
                requestHelper.requestSender.sendRequest(100142, map1);
                showWaitDialog(true);

                break;
            case 2131231951:
                // Tapping the row around the checkbox flips it, so the whole row acts as the
                // toggle; the listener set in onCreate sees each change.
                if (agreementCheckBox.isChecked()) {
                    agreementCheckBox.setChecked(false);
                } else {
                    agreementCheckBox.setChecked(true);
                }
                break;
        }
    }

    public final void showAuthFailDialog(String messageInfo) {
        // The server message gets a contact-support line appended. Confirming sets result 400 and
        // closes the screen; cancelling keeps the user here.
        ConfirmDialog flipDialog = new ConfirmDialog(this, "认证失败", TextHelper.concatStrings(messageInfo, "\n如有问题请联系客服进行解决！"), "关闭", "再次尝试");
        flipDialog.show();
        flipDialog.listener = new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                UnionPayAuthActivity.this.setResult(400);
                UnionPayAuthActivity.this.finish();

            }

            @Override
            public void onCancel() {
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427441);
        requestHelper = new ApiUrls(this, super.mHandler);
        backLayout = (RelativeLayout) findViewById(2131230914);
        bannerImage = (ImageView) findViewById(2131231353);
        submitLayout = (RelativeLayout) findViewById(2131231552);
        titleLayout = (RelativeLayout) findViewById(2131231981);
        nameEdit = (EditText) findViewById(2131231124);
        idNumEdit = (EditText) findViewById(2131231122);
        phoneEdit = (EditText) findViewById(2131231126);
        cardNoEdit = (EditText) findViewById(2131231119);
        agreementCheckBox = (CheckBox) findViewById(R.id.checkbox);
        contentLayout = (RelativeLayout) findViewById(2131231948);
        agreementLayout = (RelativeLayout) findViewById(2131231951);
        submitButton = (TextView) findViewById(2131232281);
        titleText = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
        titleText.setText("银联采集认证");

        keyboardHelper = new KeyboardController(this);
        // The custom keyboard is bound to the ID, phone and card fields but not the name field.
        keyboardHelper.bindEditText(idNumEdit);
        keyboardHelper.bindEditText(phoneEdit);
        keyboardHelper.bindEditText(cardNoEdit);
        keyboardHelper.autoShow = false;
        idNumEdit.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
        // The layout math matches AuthActivity: a 720 px wide screen gives a banner of 720*516/750
        // = 495 and a submit top margin of 495*205/258 = 393.
        layoutParams.height = AppUtilsKt.getScreenWidth(this) * 516 / 750;
        bannerImage.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(submitLayout.getLayoutParams());
        layoutParams1.setMargins(CommonUtils.dpToPx(this, 12.0F), (layoutParams.height) * 205 / 258, CommonUtils.dpToPx(this, 12.0F), CommonUtils.dpToPx(this, 43.0F));
        submitLayout.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(titleLayout.getLayoutParams());
        layoutParams2.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        titleLayout.setLayoutParams(layoutParams2);

        backLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Each input and the checkbox get their own listener object, which is given this activity.
        nameEdit.addTextChangedListener(new UnionPayNameWatcher(this));
        idNumEdit.addTextChangedListener(new UnionPayIdWatcher(this));
        phoneEdit.addTextChangedListener(new UnionPayPhoneWatcher(this));
        cardNoEdit.addTextChangedListener(new UnionPayMobileWatcher(this));
        agreementCheckBox.setOnCheckedChangeListener(new UnionPayCheckedListener(this));
    }

    @Override
    public void onPostHandle(int what, Object response, int statusCode, String errorMsg) {
        // Only the wait dialog is used on this screen, so only it is dismissed before the base
        // class handles the reply.
        dismissWaitDialog();
        super.onPostHandle(what, response, statusCode, errorMsg);
        if (AppUtilsKt.isSuccessCode(statusCode)) {
            switch (what) {
                case 100142:
                    // respCode is read from the body object of the raw JSON, and "00" is the only
                    // code treated as success. On success, the toast shows errorMsg, the server
                    // message.
                    String code = ((ApiResult) response).rawJson.optJSONObject("body").optString("respCode");
                    if ("00".equals(code)) {
                        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                        // Message 1 hands the application the moduleKey and result extras received
                        // from the caller, as AuthActivity does on its own success.
                        ZjsyApplication.instance2.sendMainMessage(1, new String[]{getIntent().getStringExtra("moduleKey"), getIntent().getStringExtra("result")});
                        UnionPayAuthActivity.this.setResult(RESULT_OK);
                        UnionPayAuthActivity.this.finish();
                    } else {
                        // An empty server message is replaced with a default failure text before
                        // the dialog is shown.
                        String msg = errorMsg;
                        if (TextUtils.isEmpty(msg)) {
                            msg = "认证失败";
                        }
                        showAuthFailDialog(msg);
                    }
                    break;
            }
        } else {
            switch (what) {
                case 100142:
                    // 请求失败
                    String msg2 = errorMsg;
                    if (TextUtils.isEmpty(msg2)) {
                        msg2 = "认证失败";
                    }
                    showAuthFailDialog(msg2);
                    break;
            }
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setStatusBarDark(this, false);
    }

}
