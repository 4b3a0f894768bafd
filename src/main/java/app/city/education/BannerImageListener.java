/*
 * Puts the downloaded image of one banner page onto its ImageView as a background. It scales the
 * image by the shared ScreenMetrics ratio of screen width to design width, and falls back to the
 * adapter's placeholder drawable on a load error or a missing bitmap.
 */
package app.city.education;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.pingan.smartcity.iyixing.framework.BaseActivity;

import app.util5.ScreenMetrics;

/**
 * 新闻资讯图片加载完成处理
 */
public class BannerImageListener implements ImageLoader.ImageListener {

    public final ImageView imageView;
    public final NewsBannerAdapter pager;

    public BannerImageListener(NewsBannerAdapter pager, ImageView imageView) {
        this.pager = pager;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        pager.setPlaceholder(imageView);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imgContainer, boolean imgIsimmediate) {

        // Volley's ImageLoader can call onResponse with no bitmap before the download ends, so the
        // placeholder shows until a later call brings the image.
        if (imgContainer.getBitmap() != null) {
            BaseActivity activity = pager.activity;
            // The ScreenMetrics instance is created lazily from the adapter's activity on the
            // first loaded image.
            if (ScreenMetrics.instance == null) {
                ScreenMetrics.instance = new ScreenMetrics(activity);
            }
            ScreenMetrics metrics = ScreenMetrics.instance;
            Bitmap bitmap = imgContainer.getBitmap();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // scale the image to the screen width
            float scale = metrics.screenWidth / metrics.designWidth;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // Both axes use one factor, so with a scale of 1.5 a 600x200 bitmap becomes 900x300.
            Bitmap img = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            Drawable background = new BitmapDrawable(img);
            imageView.setBackgroundDrawable(background);
        } else {
            pager.setPlaceholder(imageView);
        }
    }
}
