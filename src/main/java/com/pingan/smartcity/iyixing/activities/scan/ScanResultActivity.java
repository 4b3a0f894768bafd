/*
 * Shows a fixed notice that scanned content cannot be displayed, with part of the sentence in
 * bold; the back area and the close button both just finish the activity.
 */
package com.pingan.smartcity.iyixing.activities.scan;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;

/**
 * 扫码结果
 */
public class ScanResultActivity extends BaseActivity implements View.OnClickListener {
    public RelativeLayout backButton;
    public TextView titleText;
    public TextView closeButton;
    public TextView messageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        backButton = (RelativeLayout) findViewById(R.id.rl_back);
        titleText = (TextView) findViewById(R.id.text_title);
        closeButton = (TextView) findViewById(R.id.tv_close);
        messageText = (TextView) findViewById(R.id.tv_result_message);
        String message = "内容并非看宜兴APP提供，无法展示";
        SpannableString spannableString = new SpannableString(message);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // Offsets are character indices into message with an exclusive end, so characters 4
        // through 9 are bold; changing the message means recounting them, or setSpan may bold the
        // wrong part or throw if they run past the end.
        spannableString.setSpan(boldSpan, 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageText.setText(spannableString);
        titleText.setText("扫码结果");
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
            // Both ids share one branch, so back and close behave identically.
            case R.id.tv_close: {
                finish();
            }
            break;
        }
    }
}
