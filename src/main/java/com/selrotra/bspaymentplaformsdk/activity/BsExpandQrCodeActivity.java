/*
 * Shows the "bankCodeContent" intent string as a 640x640 QR code built by AppUtils, using the base
 * class hook order, and closes when the container is tapped.
 */
package com.selrotra.bspaymentplaformsdk.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selrotra.bspaymentplaformsdk.R;

import app.util.AppUtils;
import app.util3.EmptyUtils;

/**
 * Describe:二维码码界面
 */

public class BsExpandQrCodeActivity extends BsBaseFragmentActivity {

    public LinearLayout container;
    public ImageView qrCodeImage;

    @Override
    public int getRefreshState() {
        return R.layout.bs_activity_bs_expand_qr_code;
    }

    @Override
    public void showQrCode() {
        String stringExtra = getIntent().getStringExtra("bankCodeContent");
        // A missing or empty extra leaves the image view empty.
        if (EmptyUtils.isNotEmpty(stringExtra)) {
            Bitmap bitmap = AppUtils.createQrCodeBitmap(stringExtra,640, 640,null);
            qrCodeImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void hideQrCode() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Bound in hideLoading, which runs before showError and showQrCode use these views.
        qrCodeImage = (ImageView) findViewById(R.id.img_bs_expand_qrcode);
        container = (LinearLayout) findViewById(R.id.ly_bs_expand_code);
    }

    @Override
    public void showError() {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
