/*
 * Clickable span that restyles its phone text and, when tapped, asks the bicycle activity to show
 * its call confirmation dialog for a fixed number.
 */
package app.common;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pingan.smartcity.iyixing.activities.bicycle.BicycleActivity;

/**
 * 电话超链接
 */
public class PhoneLinkSpan extends ClickableSpan {
    public final BicycleActivity activity;

    public PhoneLinkSpan(BicycleActivity bicycleActivity) {
        this.activity = bicycleActivity;
    }

    @Override
    public void onClick(View widget) {
        // 打电话
        BicycleActivity.showCallConfirmDialog(activity, "000-00000000");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link styling first, then the lines below override color,
        // underline and shadow.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#7282A6"));//设置颜色
        ds.setUnderlineText(false);// 去掉下划线
        ds.clearShadowLayer();// 去掉阴影效果
    }
}
