package app.city.smart.core.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.pronunciation.MyWebViewActivity;
import com.pingan.smartcity.iyixing.activities.LoginActivity;

/**
 * The user service agreement title of the login agreement line: opens the agreement page.
 */
public class RegServiceClickSpan extends ClickableSpan {
    public final LoginActivity activity;

    public RegServiceClickSpan(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, MyWebViewActivity.class);
        intent.putExtra("title", "看宜兴用户服务协议");
        intent.putExtra("url", "https://app.portal.example/app-module/app_jquery_pages/kyx_yhfw.html");
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#0056FF"));
        ds.setUnderlineText(false);
    }
}
