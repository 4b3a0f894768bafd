/*
 * Shows a fixed success screen titled 开通成功 whose back and confirm buttons both call finishUntil on
 * the shared ActivityStack with BsCoalesceQrCodeActivity. getRefreshState supplies the layout,
 * hideLoading binds the views and sets the title, and showError attaches the click listeners.
 * hideLoading has to run before showError, or the listener calls hit null fields; the remaining
 * overrides are empty.
 */
package com.selrotra.bspaymentplaformsdk.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrotra.bspaymentplaformsdk.R;

import app.util3.ActivityStack;

/**
 * 开通成功
 */

public class BsOpenCityCodeSuccessActivity extends BsBaseFragmentActivity {

    public ImageView backButton;
    public TextView titleView;
    public Button confirmButton;

    @Override
    public int getRefreshState() {
        return R.layout.bs_activity_open_city_code_success;
    }

    @Override
    public void hideLoading() {
        // Each lookup assumes the layout from getRefreshState holds these ids; a missing id leaves
        // the field null and the setText call below throws.
        backButton = (ImageView) findViewById(R.id.img_bs_qrcode_back);
        titleView = (TextView) findViewById(R.id.tv_bs_qrcode_title);
        titleView.setText("开通成功");
        confirmButton = (Button) findViewById(R.id.bt_bs_open_city_code);

    }

    @Override
    public void showError() {
        //返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same call as the confirm button, so both exits behave identically.
                ActivityStack.getInstance().finishUntil(BsCoalesceQrCodeActivity.class);
            }
        });
        //确认
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStack.getInstance().finishUntil(BsCoalesceQrCodeActivity.class);
            }
        });

    }

    @Override
    public void showQrCode() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideQrCode() {

    }
}
