/*
 * Volley image callback that puts the loaded bitmap into an ImageView, or on error the bitmap
 * decoded from the fallback resource resId through the application context.
 */
package app.image.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.IpApplication;

public final class ResourceImageListener implements ImageLoader.ImageListener {

    public final ImageView imageView;
    public final int resId;

    public ResourceImageListener(final ImageView imageView, final int resId) {
        super();
        this.imageView = imageView;
        this.resId = resId;
    }

    @Override
    public void onErrorResponse(final VolleyError arg0) {
        final Context ctx = IpApplication.getInstance();
        Resources res = ctx.getResources();
        imageView.setImageBitmap(BitmapFactory.decodeResource(res, this.resId));
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer arg0, final boolean flag) {
        // Skips null bitmaps, which Volley delivers when the image is not cached yet, so the
        // current image stays until the real one arrives.
        if (arg0.getBitmap() != null) {
            imageView.setImageBitmap(arg0.getBitmap());
        }
    }

}
