/*
 * Fills one banner ImageView from a Volley image request. When loading fails or yields no bitmap,
 * it falls back to the default_home_ad drawable, loaded through adPager.outer's resources and set
 * as the view's background rather than its image.
 */
package app.ui.dialog2;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.pingan.smartcity.iyixing.views.AdViewPager;

import cn.jpush.client.android.R;

public class BannerImageListener implements ImageLoader.ImageListener {
    public final ImageView imageView;
    public final AdViewPager.BannerAdapter adPager;

    public BannerImageListener(AdViewPager.BannerAdapter adPager, ImageView imageView) {
        this.adPager = adPager;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        imageView.setBackgroundDrawable(adPager.outer.getResources().getDrawable(R.drawable.default_home_ad));
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (imageView != null) {
            // A null bitmap shows the placeholder, as in the immediate call Volley makes before a
            // request finishes. A later call carrying the bitmap then sets the image over that
            // background.
            if (response.getBitmap() != null) {
                imageView.setImageBitmap(response.getBitmap());
            } else {
                imageView.setBackgroundDrawable(adPager.outer.getResources().getDrawable(R.drawable.default_home_ad));
            }

        }
    }
}
