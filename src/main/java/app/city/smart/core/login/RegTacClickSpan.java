package app.city.smart.core.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixlavik.intelligenceportal.activity.pronunciation.MyWebViewActivity;
import com.pingan.smartcity.iyixing.activities.LoginActivity;

/**
 * The privacy policy title of the login agreement line: opens the policy page.
 */
public class RegTacClickSpan extends ClickableSpan {
    public final LoginActivity activity;

    public RegTacClickSpan(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, MyWebViewActivity.class);
        intent.putExtra("title", "看宜兴隐私政策");
        intent.putExtra("url", "https://app.portal.example/app-module/app_jquery_pages/kyx_ys.html");
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#0056FF"));
        ds.setUnderlineText(false);
    }
}
