/*
 * Shows a non-cancelable notice about updated terms with two buttons, and routes taps back through
 * an AuthPromptHandler held in listener. onCreate inflates the layout, bolds the two button names
 * inside the message, and sizes the image, panel and buttons through TextHelper.scaleForScreen.
 * The context is cast to Activity and listener to AuthPromptHandler, so both must be set up that
 * way before the dialog is shown and tapped.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import app.main.AuthPromptHandler;
import app.util2.TextHelper;
import com.pingan.smartcity.iyixing.activities.auth.AuthMainActivity;

public class PrivacyPolicyDialog extends Dialog {
    public Context context;
    public PrivacyCallback listener;
    public String message = "        感谢您对“城市通”APP一直以来的信任！因“城市通”APP优化升级和主体变更，我们对《城市通用户服务协议》和《城市通隐私政策》进行了更新，特此向您推送本提示。为了保障您的隐私及信息安全，我们需要您重新进行身份验证，以切实保障您的利益。点击“立即认证”即代表您已知晓并同意。如您暂时存在异议的，有权点击“稍后认证”，但涉及到敏感信息查询及业务操作的内容将无法使用。对此给您带来不便，敬请谅解！";

    /**
     * Declares no methods; it only types the listener field, which the click handler casts to
     * AuthPromptHandler.
     */
    public interface PrivacyCallback {
    }

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_privacy_auth, null);// 得到加载view
        setContentView(v);
        // Back key and outside taps are both ignored, so leaving goes through the button handler
        // below.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView cancelButton = (TextView) v.findViewById(R.id.dialog_update_cancel);
        TextView confirmButton = (TextView) v.findViewById(R.id.dialog_update_ok);
        ImageView privacyImageView = (ImageView) v.findViewById(R.id.dialog_privacy_iv);
        TextView messageTextView = (TextView) v.findViewById(R.id.dialog_msg_tv);
        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.dialog_auth_ll);

        // startSize1 is where 立即认证 begins and endSize1 is its closing quote, so that span covers
        // exactly those four characters. endSize2 is the last closing quote in the text, which
        // directly follows 稍后认证.
        int startSize1 = message.indexOf("立即认证");
        int endSize1 = message.lastIndexOf("”即代表");
        int startSize2 = message.indexOf("稍后认证");
        int endSize2 = message.lastIndexOf("”");
        SpannableString msp = new SpannableString(message);
        // If either phrase is edited out of message, indexOf returns -1 and setSpan throws. The
        // catch then keeps whatever spans were already applied, starting with the grey base colour
        // over the whole text.
        try {
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, message.length(), 0);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), startSize1, endSize1, 0);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), startSize2, endSize2, 0);
            msp.setSpan(new StyleSpan(Typeface.BOLD), startSize1, endSize1, 0);
            msp.setSpan(new StyleSpan(Typeface.BOLD), startSize2, endSize2, 0);//字体加粗
        } catch (Exception e) {
            e.printStackTrace();
        }
        messageTextView.setText(msp);
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));

        LinearLayout.LayoutParams privacyParms = (LinearLayout.LayoutParams) privacyImageView.getLayoutParams();
        // The image and the panel get the same width call, so they line up. context must be an
        // Activity here or the cast throws ClassCastException.
        privacyParms.width = TextHelper.scaleForScreen((Activity) context, 296, 375);
        privacyParms.height = TextHelper.scaleForScreen((Activity) context, 86, 375);
        privacyImageView.setLayoutParams(privacyParms);

        LinearLayout.LayoutParams linearParms = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        linearParms.width = TextHelper.scaleForScreen((Activity) context, 296, 375);
        linearLayout.setLayoutParams(linearParms);

        // Despite its name, cancelParms sizes the confirm button; both buttons receive identical
        // 114 by 44 arguments, so they come out the same size.
        LinearLayout.LayoutParams cancelParms = (LinearLayout.LayoutParams) confirmButton.getLayoutParams();
        cancelParms.width = TextHelper.scaleForScreen((Activity) context, 114, 375);
        cancelParms.height = TextHelper.scaleForScreen((Activity) context, 44, 375);
        confirmButton.setLayoutParams(cancelParms);

        LinearLayout.LayoutParams cancelParms2 = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
        cancelParms2.width = TextHelper.scaleForScreen((Activity) context, 114, 375);
        cancelParms2.height = TextHelper.scaleForScreen((Activity) context, 44, 375);
        cancelButton.setLayoutParams(cancelParms2);
        cancelButton.setOnClickListener(new PrivacyClickListener());
        confirmButton.setOnClickListener(new PrivacyClickListener());
    }

    /**
     * Both buttons share this class and it dispatches on view id. listener must hold an
     * AuthPromptHandler by the time of a tap, or the cast throws; a null listener gives
     * NullPointerException.
     */
    public class PrivacyClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.dialog_update_ok:
                    // Closes this dialog and then the handler's own dialog, so both layers close
                    // together.
                    dismiss();
                    ((AuthPromptHandler) listener).dialog.dismiss();
                    break;
                case R.id.dialog_update_cancel:
                    dismiss();
                    AuthPromptHandler callback = (AuthPromptHandler) listener;
                    callback.dialog.dismiss();
                    // Unlike the other branch, this one also opens AuthMainActivity from the
                    // handler's activity once both dialogs are dismissed.
                    Intent intent = new Intent(callback.activity, AuthMainActivity.class);
                    callback.activity.startActivity(intent);
                    break;
                default:
                    break;
            }
        }

    }

}
