/*
 * Shows a privacy prompt for the bicycle feature: a message text, a local HTML page in a WebView
 * with JavaScript enabled, and accept and reject buttons. Layout, sizing and wiring all happen in
 * onCreate. The buttons delegate to PrivacyAcceptListener and PrivacyRejectListener, which both
 * cast the callback field, so it must be set before either button is pressed.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.ixlavik.intelligenceportal.utils.InnerScrollView;

public class BicyclePrivacyDialog extends Dialog {

    public Context context;
    public BicyclePrivacyCallback callback;
    public String content;

    public BicyclePrivacyDialog(Context context, String content) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(context).inflate(R.layout.bicycle_privacy_dialog, null));
        // Back press and outside taps are both disabled, so the user can only leave through accept
        // or reject.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView dialogMsg = (TextView) findViewById(R.id.tvMessage);
        Button btAccept = (Button) findViewById(R.id.btAccept);
        Button btReject = (Button) findViewById(R.id.btReject);
        InnerScrollView innerScrollView = (InnerScrollView) findViewById(R.id.innerScrollView);
        WebView webView = (WebView) findViewById(R.id.wvPrivacy);

        // context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        // Caps the scroll area at 70% of screen height in integer math, multiplying before
        // dividing: a 1920 px screen gives 1920*7/10 = 1344 px.
        innerScrollView.setMaxHeight(screenHeight * 7/10);

        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);

        dialogMsg.setText(content);

        webView.loadUrl("file:///android_asset/bicycle.html");

        btAccept.setOnClickListener(new PrivacyAcceptListener(this));

        // 取消点击事件
        btReject.setOnClickListener(new PrivacyRejectListener(this));

        // 设置对话框大小
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Dialog width is 90% of screen width, truncated: 1080 px gives 972 px.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        dialogWindow.setAttributes(lp);
    }

    public interface BicyclePrivacyCallback {
    }
}
