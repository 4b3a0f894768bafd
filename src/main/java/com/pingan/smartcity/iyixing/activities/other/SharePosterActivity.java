/*
 * Shows a shareable poster built from intent extras: a title, a QR code that encodes the "url"
 * extra, and an image loaded from "imgUrl". The back button finishes the activity. The share
 * button renders the poster layout into a bitmap and opens a PhotoPickDialog. That dialog's
 * window, listeners and animation are configured inline here before it is shown, and the bitmap
 * and its size are attached to its args afterwards.
 */
package com.pingan.smartcity.iyixing.activities.other;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.pingan.smartcity.iyixing.framework.BaseActivity;
import com.pingan.smartcity.iyixing.utils.view.RoundImageView;

import app.ui.dialog2.DialogDismissListener;
import app.ui.dialog2.PhotoPickDialog;
import app.util5.PosterImageArgs;
import app.util4.AppUtilsKt;
import app.util.common.CommonUtils;

public class SharePosterActivity extends BaseActivity implements View.OnClickListener {
    public Intent intent;
    public RelativeLayout backButton;
    public ImageView shareButton;
    public TextView titleView;

    public LinearLayout posterLayout;
    public ImageView qrCodeView;
    public RoundImageView posterImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427433);
        intent = getIntent();

        backButton = (RelativeLayout) findViewById(2131230914);
        shareButton = (ImageView) findViewById(2131231264);


        posterLayout = (LinearLayout) findViewById(2131232471);
        // Measuring with UNSPECIFIED specs and laying out at (0,0) gives the poster layout a
        // content-sized measure and bounds already in onCreate, before the normal layout pass.
        posterLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        posterLayout.layout(0, 0, posterLayout.getMeasuredWidth(), posterLayout.getMeasuredHeight());

        qrCodeView = (ImageView) findViewById(2131231340);
        posterImage = (RoundImageView) findViewById(2131231314);
        titleView = (TextView) findViewById(2131232212);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        titleView.setText(intent.getStringExtra("title"));

        // The QR code is built only for a non-empty url; otherwise qrCodeView keeps whatever its
        // layout supplies.
        if (!TextUtils.isEmpty(intent.getStringExtra("url"))) {
            try {
                HmsBuildBitmapOption options = new HmsBuildBitmapOption.Creator().setBitmapBackgroundColor(Color.WHITE)
                        .setBitmapColor(Color.BLACK).setBitmapMargin(0).create();

                // Encodes the url as a 500×500 px QR code, black on white with zero margin. An
                // encoding failure is printed and leaves the view without the bitmap.
                Bitmap bitmap = ScanUtil.buildBitmap(intent.getStringExtra("url"),
                        HmsScanBase.QRCODE_SCAN_TYPE, 500, 500, options);
                qrCodeView.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) posterImage.getLayoutParams();
        // The image height is 17/28 of the screen width minus 96dp. Example: on a 1080 px screen
        // where 96dp is 288 px, (1080-288)*17/28 = 13464/28, which integer division turns into
        // 480. Multiplying before dividing keeps that precision.
        layoutParams.height = (AppUtilsKt.getScreenWidth(this) - CommonUtils.dpToPx(this, 96.0F)) * 17 / 28;
        posterImage.setLayoutParams(layoutParams);

        // The third argument is the fallback drawable resource passed to the loader.
        AppUtilsKt.loadImageOrDefault(posterImage, intent.getStringExtra("imgUrl"), 2131165511);
        // Center crop fills the fixed-height box without distortion and trims the overflow.
        posterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case 2131230914:
                finish();
                break;
            case 2131231264:
                // Snapshots the poster exactly as laid out, including title and QR code, into an
                // ARGB_8888 bitmap. createBitmap needs a non-zero width and height.
                Bitmap bitmap = Bitmap.createBitmap(posterLayout.getWidth(), posterLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                posterLayout.draw(canvas);
                int destWidth = posterLayout.getWidth();
                int destHeight = posterLayout.getHeight();

                // Build and show the share dialog for the rendered poster
                PhotoPickDialog dialog = new PhotoPickDialog(this, R.style.MyDialogStyle);
                dialog.animationStyle = 2131755175;
                // Theme 0 means no theme, so the single-argument Dialog constructor is used;
                // otherwise the themed one is used.
                if (dialog.theme == 0) {
                    dialog.baseDialog = new Dialog(dialog.context);
                } else {
                    dialog.baseDialog = new Dialog(dialog.context, dialog.theme);
                }
                dialog.baseDialog.setCancelable(true);
                dialog.baseDialog.setCanceledOnTouchOutside(true);
                // requestFeature must be called before content is added to the window, so the
                // no-title request has to come before setContentView.
                dialog.baseDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.baseDialog.setContentView(dialog.contentView);
                Window window = dialog.baseDialog.getWindow();
                Display display = window.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // The dialog spans the full display width and is anchored to the top or bottom
                // edge depending on showAtTop.
                attributes.width = display.getWidth() * 1;
                if (dialog.showAtTop) {
                    attributes.gravity = Gravity.TOP;
                } else {
                    attributes.gravity = Gravity.BOTTOM;
                }
                int animationStyle = dialog.animationStyle;
                // The window animation is applied only for a non-zero style.
                if (animationStyle != 0) {
                    window.setWindowAnimations(animationStyle);
                }
                window.setAttributes(attributes);
                LinearLayout firstOption = (LinearLayout) dialog.contentView.findViewById(2131231616);
                LinearLayout secondOption = (LinearLayout) dialog.contentView.findViewById(2131231617);
                TextView cancelView = (TextView) dialog.contentView.findViewById(2131232271);
                // Each of the three option views gets its own ItemClickListener instance, each
                // built with null.
                firstOption.setOnClickListener(dialog.new ItemClickListener(null));
                secondOption.setOnClickListener(dialog.new ItemClickListener(null));
                cancelView.setOnClickListener(dialog.new ItemClickListener(null));
                dialog.baseDialog.show();
                dialog.baseDialog.setOnDismissListener(new DialogDismissListener(dialog));
                // The rendered bitmap and its width and height are attached to the dialog only
                // after it has been shown.
                dialog.args = new PosterImageArgs(this, bitmap, destWidth, destHeight);
                break;
        }
    }

}
