/*
 * Volley image callback that sets the result as the background of an ImageView, not as its image
 * source. A loaded bitmap is wrapped in a BitmapDrawable built with the application's resources. A
 * failed request sets the default drawable resource instead.
 */
package app.image.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.ixlavik.intelligenceportal.IpApplication;

public final class BackgroundImageListener implements ImageLoader.ImageListener {

    public final String url;
    public final ImageView imageView;
    public final int defaultResId;


    public BackgroundImageListener(final String url, final ImageView imageView, int defaultResId) {
        super();
        this.url = url;
        this.imageView = imageView;
        this.defaultResId = defaultResId;
    }

    @Override
    public void onErrorResponse(final VolleyError arg0) {
        final Context ctx = IpApplication.getInstance();
        imageView.setBackground(androidx.core.content.ContextCompat.getDrawable(ctx, defaultResId));

    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer arg0, final boolean flag) {

        // Volley can call onResponse with no bitmap yet, before a network load finishes, so an
        // empty response leaves the background unchanged.
        if (arg0.getBitmap() != null) {
            final Context ctx = IpApplication.getInstance();
            final Resources res = ctx.getResources();
            final BitmapDrawable bd = new BitmapDrawable(res, arg0.getBitmap());
            imageView.setBackground(bd);

        }

    }

}
