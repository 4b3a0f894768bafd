/*
 * Volley image callback that updates two views at once. The main ImageView gets the downloaded
 * bitmap, or on error the resId drawable decoded through the application's resources. The second
 * view is set to one fixed drawable resource in both cases.
 */
package app.image.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.IpApplication;

public final class DualImageListener implements ImageLoader.ImageListener {

    public final ImageView imageView;
    public final int resId;
    public final ImageView placeholderView;

    public DualImageListener(
            final ImageView imageView,
            final ImageView placeholderView,
            final int resId
    ) {
        super();
        this.imageView = imageView;
        this.resId = resId;
        this.placeholderView = placeholderView;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        final Context ctx = IpApplication.getInstance();
        Resources res = ctx.getResources();
        imageView.setImageBitmap(BitmapFactory.decodeResource(res, resId));
        // The second view gets the same fixed resource id on error as on success.
        placeholderView.setImageResource(2131165655);

    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
        // A null bitmap, as in Volley's first call before the download ends, changes neither view.
        if (imageContainer.getBitmap() != null) {
            imageView.setImageBitmap(imageContainer.getBitmap());
            placeholderView.setImageResource(2131165655);
        }
    }
}
