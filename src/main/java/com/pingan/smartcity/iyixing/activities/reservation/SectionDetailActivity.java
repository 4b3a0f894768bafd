/*
 * Shows a section's detail page from three intent extras ("title", "tv_title", "tv_content") and
 * closes when the close layout is tapped.
 */
package com.pingan.smartcity.iyixing.activities.reservation;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.pingan.smartcity.iyixing.framework.BaseActivity;

// 科室详情
public class SectionDetailActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout closeLayout;
    public TextView titleView;
    public TextView headerView;
    public TextView contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427428);
        String title = getIntent().getStringExtra("title");
        String tvTitle = getIntent().getStringExtra("tv_title");
        String tvContent = getIntent().getStringExtra("tv_content");
        titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText(title);
        headerView = (TextView) findViewById(R.id.text_header);

        // The header joins tv_title and title; a missing extra appears as the text "null" because
        // of string concatenation.
        headerView.setText(tvTitle + title + "");
        contentView = (TextView) findViewById(R.id.text_content);
        contentView.setText(tvContent);
        closeLayout = (RelativeLayout) findViewById(R.id.layout_close);
        closeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_close:
                finish();
                break;
            default:
                break;
        }
    }
}
