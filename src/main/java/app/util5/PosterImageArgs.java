/*
 * Holds a context, a bitmap and a target width and height, given where a PhotoPickDialog.Callback
 * is expected; it only stores these values.
 */
package app.util5;

import android.content.Context;
import android.graphics.Bitmap;

import app.ui.dialog2.PhotoPickDialog;

public final class PosterImageArgs implements PhotoPickDialog.Callback {

    public final Context context;
    public final Bitmap bitmap;
    public final int width;
    public final int height;

    public PosterImageArgs(Context context, Bitmap bitmap, int width, int height) {
        this.context = context;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }
}
