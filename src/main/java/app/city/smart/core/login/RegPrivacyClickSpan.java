package app.city.smart.core.login;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pingan.smartcity.iyixing.activities.LoginActivity;

/**
 * The "I have read and agree" words of the login agreement line: a tap ticks or unticks the
 * agreement box.
 */
public class RegPrivacyClickSpan extends ClickableSpan {
    public final LoginActivity activity;

    public RegPrivacyClickSpan(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.checkbox.setChecked(!activity.checkbox.isChecked());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#333333"));
        ds.setUnderlineText(false);
    }
}
