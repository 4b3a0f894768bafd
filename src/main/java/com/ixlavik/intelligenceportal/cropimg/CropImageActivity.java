/*
 * Lets the user cut a square out of a picture and hands the saved file back to the caller.
 * onCreate decodes the file named in the "path" extra at a reduced size, keeps it in bitmap, and
 * shows it over a black background with cancel and confirm buttons along the bottom. On confirm,
 * saveCrop maps the view's centred square back through the inverse of the image matrix onto that
 * same bitmap, writes the region as a JPEG and returns its path. The activity then finishes,
 * either with RESULT_OK and the path or with RESULT_CANCELED.
 */
package com.ixlavik.intelligenceportal.cropimg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.web.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像裁剪: shows the picture at extra "path" and, on confirm, returns in extra "path" the file
 * of the square part of it in the middle of the screen.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    /** Pictures are read at most this many pixels on their longer side. */
    public static final int MAX_SIDE = 1024;

    public ImageViewTouchBase imageView;
    public Bitmap bitmap;
    public Button cancelButton;
    public Button okButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmap = decode(getIntent().getStringExtra("path"));
        // A missing extra or an unreadable file gives null here, so the activity finishes before
        // any view is built and sets no result of its own.
        if (bitmap == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        imageView = new ImageViewTouchBase(this);
        // With MATRIX the picture is placed only by the view's matrix, which saveCrop inverts to
        // find the picked region.
        imageView.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
        root.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout bar = new LinearLayout(this);
        cancelButton = new Button(this);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(this);
        okButton = new Button(this);
        okButton.setText("确定");
        okButton.setOnClickListener(this);
        // A zero width with weight 1 on both buttons splits the bar into two equal halves.
        bar.addView(cancelButton, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(okButton, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        setContentView(root);
        imageView.setBitmapReset(bitmap, true);
    }

    public final Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the picture's size, so the full-size pixels are never loaded
        // into memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubling keeps the sample a power of two: a 4000x3000 picture tests 4000, then 2000,
        // then 1000, which is at most 1024, so it is decoded at sample 4 as about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            String path = saveCrop();
            // If saveCrop fails no result is set here, and finish still runs, so the caller is
            // never left waiting.
            if (path != null) {
                setResult(RESULT_OK, new Intent().putExtra("path", path));
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Maps the largest centred square of the view back onto the bitmap and writes that square part as
     * a JPEG. Returns the file path, or null when writing failed.
     */
    public final String saveCrop() {
        // For a 1080x1920 view, side is 1080 and the square runs from (0,420) to (1080,1500) in
        // view coordinates.
        int side = Math.min(imageView.getWidth(), imageView.getHeight());
        RectF rect = new RectF((imageView.getWidth() - side) / 2f, (imageView.getHeight() - side) / 2f,
                (imageView.getWidth() + side) / 2f, (imageView.getHeight() + side) / 2f);
        Matrix inverse = new Matrix();
        imageView.getImageViewMatrix().invert(inverse);
        // The inverse matrix turns view pixels back into bitmap pixels, and mapRect gives the
        // bounding box of the mapped square.
        inverse.mapRect(rect);
        // The region is clipped to the bitmap; if the square misses the picture entirely, the
        // whole bitmap is used instead.
        if (!rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        // the part of the picture inside the square, kept square where the picture is narrower
        float square = Math.min(rect.width(), rect.height());
        // A region of 800x600 centred at (400,300) becomes 600x600 from (100,0) to (700,600).
        rect.set(rect.centerX() - square / 2, rect.centerY() - square / 2, rect.centerX() + square / 2,
                rect.centerY() + square / 2);
        // Both sizes are kept at least 1, because createBitmap rejects a zero width or height; the
        // int casts drop the fractions.
        Bitmap cropped = Bitmap.createBitmap(bitmap, (int) rect.left, (int) rect.top,
                Math.max(1, (int) rect.width()), Math.max(1, (int) rect.height()));
        // The fixed name means each crop overwrites the previous one.
        File file = new File(StorageUtils.getRootPath(), "crop.jpg");
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
