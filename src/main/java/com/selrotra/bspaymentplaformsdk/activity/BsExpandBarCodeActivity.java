/*
 * Shows a bank code passed under "bankCodeContent" as a large CODE_128 bar code with its digits
 * below. showQrCode encodes the string with ZXing into a 1200x300 BitMatrix, paints it into an
 * ARGB_8888 bitmap and then rotates both views by 90 degrees. hideLoading binds the views before
 * showError and showQrCode use them, and tapping anywhere on the container closes the screen.
 */
package com.selrotra.bspaymentplaformsdk.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrotra.bspaymentplaformsdk.R;

import app.util3.EmptyUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Describe:展开条形码界面
 */

public class BsExpandBarCodeActivity extends BsBaseFragmentActivity {

    public LinearLayout container;
    public ImageView codeImage;
    public TextView codeText;

    @Override
    public int getRefreshState() {
        return R.layout.bs_activity_bs_expand_code;
    }

    @Override
    public void showQrCode() {
        String stringExtra = getIntent().getStringExtra("bankCodeContent");

        // Strings of 16 characters or fewer, or empty ones, leave the screen blank. Longer strings
        // give at least one character to the fifth display group.
        if (EmptyUtils.isNotEmpty(stringExtra) && stringExtra.length() > 16) {

            int foregroundColor = getResources().getColor(R.color.bs_float_transparent);
            int backGroundColor = getResources().getColor(R.color.bs_bg_popup_trans);

            //条形码宽度
            int barcodeWidth = 1200, barcodeHeight = 300;
            //条形码内容
            String content = "";
            content += stringExtra;
            MultiFormatWriter writer = new MultiFormatWriter();

            //生成条形码的Bitmap
            BitMatrix matrix = null;
            try {
                // The hints argument is null, so ZXing's defaults apply. On WriterException only
                // the stack trace is printed and matrix stays null.
                matrix = writer.encode(content,
                        BarcodeFormat.CODE_128,
                        barcodeWidth,
                        barcodeHeight, null);
            } catch (WriterException e) {
                e.printStackTrace();
            }

            int width = matrix.getWidth();
            int height = matrix.getHeight();

            // The pixels are laid out row-major at index y*width + x. For example, with width
            // 1200, pixel (5, 2) is at 2405.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    // Set modules (the bars) get backGroundColor and unset modules get
                    // foregroundColor.
                    pixels[offset + x] = matrix.get(x, y) ? backGroundColor : foregroundColor;
                }
            }
            Bitmap bitmap = null;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            if (codeImage != null) {
                codeImage.setImageBitmap(bitmap);
            }

            // Both views animate from their current angle to 90 degrees over 1500 ms.
            codeImage.animate().setDuration(1500).rotation(90);
            codeText.animate().setDuration(1500).rotation(90);

            // The text is split into four groups of four characters plus the rest, each separated
            // by two spaces. For example, "ABCDEFGHIJKLMNOPQRST" is shown as "ABCD  EFGH  IJKL
            // MNOP  QRST".
            codeText.setText(stringExtra.substring(0, 4)+ "  "
                    +stringExtra.substring(4, 8)+ "  "
                    +stringExtra.substring(8, 12)+ "  "
                    +stringExtra.substring(12, 16)+ "  "
                    +stringExtra.substring(16, stringExtra.length()));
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
        container = (LinearLayout) findViewById(R.id.ly_bs_expand_code);
        codeImage = (ImageView) findViewById(R.id.img_bs_expand_code);
        codeText = (TextView) findViewById(R.id.tv_bs_expand_code);
    }

    @Override
    public void showError() {
        // A tap anywhere on the full-screen container closes the expanded view.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
