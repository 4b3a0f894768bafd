package app.imaging.drawee.supplier;

import android.content.Context;

/**
 * What SimpleDraweeView.initialize is given to load pictures with: the application context.
 */
public class ImageCache {

    public final Context context;

    public ImageCache(Context context) {
        this.context = context.getApplicationContext();
    }
}
