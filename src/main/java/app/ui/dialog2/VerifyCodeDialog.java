/*
 * Asks for an SMS verification code, showing the title, the masked stored phone number and two
 * buttons. One VerifyCodeClickListener class serves confirm, cancel and send-code by view id.
 * Confirm hands a non-empty code to the callback, cancel finishes the host activity, and send-code
 * builds a signed request map and sends it through the host's presenter. context must be a
 * SetGirdPasswordActivity, since cancel and send-code cast it.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.client.android.R;

import app.util2.TextHelper;
import app.util4.AppUtilsKt;
import app.util5.prefs.UserPrefs;
import com.ixlavik.intelligenceportal.utils.gird.SetGirdPasswordActivity;
import com.pingan.smartcity.iyixing.ZjsyApplication;

import java.util.HashMap;

/**
 * 重置手势密码时的验证码框
 */
public class VerifyCodeDialog extends Dialog {

    public Context context;
    /**
     * Gets the code the user typed. The dialog is shown from SetGirdPasswordActivity, which the
     * send and cancel buttons act on.
     */
    public VerifyCodeCallback callback;
    public String title;
    public String confirmText = "";
    public String cancelText = "";

    /**
     * Kept as a field so the send-code branch can hand it to the activity as countdownText.
     */
    public TextView sendCodeView;
    /**
     * Kept as a field because only the confirm branch reads it, after onCreate has returned.
     */
    public EditText codeInput;


    public VerifyCodeDialog(Context context, String title, String confirmText,
                            String cancelText) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.title = title;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.verify_code_dialog, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView telView = (TextView) view.findViewById(R.id.telView);
        TextView dialogPostive = (TextView) view.findViewById(R.id.dialog_postive);
        TextView dialogNegative = (TextView) view.findViewById(R.id.txt_cancel);
        sendCodeView = (TextView) view.findViewById(R.id.sendCodeView);
        codeInput = (EditText) view.findViewById(R.id.code_input);

        LinearLayout doubleButton = (LinearLayout) findViewById(R.id.double_button);

        // 初始化数据
        dialogTitle.setText(this.title);

        // The number comes from UserPrefs key user_phone, the same value sent as mobile in the
        // code request.
        telView.setText(AppUtilsKt.maskPhone(UserPrefs.getInstance(context).getValue("user_phone")));

        // The two-button row is always shown; unlike ConfirmDialog there is no single-button form.
        doubleButton.setVisibility(View.VISIBLE);

        dialogPostive.setText(confirmText);
        dialogNegative.setText(cancelText);
        dialogPostive.setOnClickListener(new VerifyCodeClickListener());
        dialogNegative.setOnClickListener(new VerifyCodeClickListener());

        sendCodeView.setOnClickListener(new VerifyCodeClickListener());

        // 设置对话框大小
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 80% of screen width, truncated: 1080 px gives 864 px.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);

        dialogWindow.setWindowAnimations(R.style.showDialog);
    }

    public interface VerifyCodeCallback {
        void onVerifyCodeGot(String verifycode);
    }

    /**
     * 单击事件响应类
     */
    public class VerifyCodeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_postive: {
                    String code = codeInput.getText().toString();
                    // An empty entry shows a toast and keeps the dialog open, so the callback
                    // never gets an empty code; confirm does not dismiss the dialog in either
                    // case.
                    if (!TextUtils.isEmpty(code)) {
                        callback.onVerifyCodeGot(code);
                    } else {
                        Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case R.id.txt_cancel:
                    // 点击取消
                    ((SetGirdPasswordActivity) context).finish();
                    break;
                case R.id.sendCodeView: {
                    // 请求发送短信验证码
                    SetGirdPasswordActivity activity = (SetGirdPasswordActivity) context;
                    // The send-code view is handed to the activity before the request goes out.
                    activity.countdownText = sendCodeView;
                    HashMap map = new HashMap<>();
                    // The map carries the device id, the stored phone number, a fixed use text,
                    // the template id and a timestamp.
                    map.put("deviceId", ZjsyApplication.instance.getAndroidId());
                    map.put("mobile", UserPrefs.getInstance(activity).getValue("user_phone"));
                    map.put("smsUse", "修改手机号");
                    map.put("templateId", "SMS_1");
                    map.put("t", AppUtilsKt.getTimestamp());
                    // The sign is put last, after every request field is in the map.
                    TextHelper.putEncoded(map, "sign_type", "md5", map, "sign");
                    // The request id and map go to the presenter's requester, and the wait dialog
                    // is shown right after sending.
                    activity.presenter.requester.sendRequest(100006, map);
                    activity.showWaitDialog(true);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
