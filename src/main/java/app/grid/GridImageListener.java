/*
 * Volley image callback that fills one ImageView for a GridInputActivity. A failed load shows the
 * default user-photo drawable, and a loaded bitmap is passed through BitmapHelper.toAvatarBitmap
 * before display.
 */
package app.grid;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.R;
import com.ixlavik.intelligenceportal.utils.gird.GridInputActivity;

import app.web.BitmapHelper;

public class GridImageListener implements ImageLoader.ImageListener{
    public final GridInputActivity activity;
    public final ImageView imageView;

    public GridImageListener(GridInputActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_userphoto));
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley may call this first with no bitmap while the request is still pending. In that
        // case the view is left unchanged.
        if (response.getBitmap() != null) {
            imageView.setImageBitmap(BitmapHelper.toAvatarBitmap(response.getBitmap()));
        }
    }
}
