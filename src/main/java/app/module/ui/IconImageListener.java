/*
 * Volley image callback for an icon view. It shows the bitmap once it has loaded, and shows the
 * selector_default image on any error.
 */
package app.module.ui;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.pingan.smartcity.iyixing.R;
import com.pingan.smartcity.iyixing.fragments.NewLCMsgFragment;

public class IconImageListener implements ImageLoader.ImageListener {
    public final ImageView imageView;

    public IconImageListener(NewLCMsgFragment fragment, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError arg0) {
        imageView.setImageResource(R.drawable.selector_default);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
        // An early callback with no bitmap yet is ignored. Only a real bitmap replaces the image
        // and sets the default selector as the background.
        if (response.getBitmap() != null) {
            imageView.setImageBitmap(response.getBitmap());
            imageView.setBackgroundResource(R.drawable.selector_default);
        }
    }
}
