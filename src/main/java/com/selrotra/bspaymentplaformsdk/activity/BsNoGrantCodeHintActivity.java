/*
 * Hint screen with a fixed title: the back icon closes it, and the open button moves on to the
 * agreement screen; it reads no extras and loads no data.
 */
package com.selrotra.bspaymentplaformsdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrotra.bspaymentplaformsdk.R;

/**
 * Shown when the pay code finds the city code not opened yet: "立即开通" leads to the agreement,
 * then to opening it.
 */
public class BsNoGrantCodeHintActivity extends BsBaseFragmentActivity {

    public ImageView backButton;
    public TextView titleView;
    public Button openButton;

    @Override
    public int getRefreshState() {
        return R.layout.bs_activity_no_grant_code_hint;
    }

    /**
     * No extras or data are needed, so these hooks stay empty.
     */
    @Override
    public void hideQrCode() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        backButton = (ImageView) findViewById(R.id.img_bs_qrcode_back);
        titleView = (TextView) findViewById(R.id.tv_bs_qrcode_title);
        titleView.setText("开通水城码");
        openButton = (Button) findViewById(R.id.bt_bs_go_open);
    }

    @Override
    public void showError() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BsNoGrantCodeHintActivity.this, BsGrantCodeAgreementActivity.class));
                // Closed right after the agreement starts, so going back from the agreement skips
                // this hint.
                finish();
            }
        });
    }

    @Override
    public void showQrCode() {
    }
}
