package com.pingan.smartcity.iyixing.views.marquee;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pingan.smartcity.iyixing.model.main.city.NoticeInfo;

/**
 * One line per notice of the city home: its title, cut off at the end when too long.
 */
public class NoticeMarqueeFactory extends MarqueeFactory<View, NoticeInfo> {

    public NoticeMarqueeFactory(Context context) {
        super(context);
    }

    @Override
    public View generateMarqueeItemView(NoticeInfo item) {
        TextView textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(14);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setText(item.getTitle());
        return textView;
    }
}
