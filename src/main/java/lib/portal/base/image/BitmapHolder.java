package lib.portal.base.image;

import android.graphics.Bitmap;

/**
 * A bitmap with the rotation (in degrees) it is shown at.
 */
public class BitmapHolder {

    public Bitmap bitmap;

    public int rotation;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final boolean isOrientationChanged() {
        return (rotation / 90) % 2 != 0;
    }

    /**
     * The width as shown: a quarter turn swaps width and height.
     */
    public int getWidth() {
        return isOrientationChanged() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public int getHeight() {
        return isOrientationChanged() ? bitmap.getWidth() : bitmap.getHeight();
    }
}
