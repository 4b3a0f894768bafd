/*
 * Holds the current display size in pixels, read from the activity's default display at
 * construction, next to fixed design reference values of 1080 by 1920.
 */
package app.util5;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

public class ScreenMetrics {


    public static ScreenMetrics instance;
    public int screenWidth;
    public int screenHeight;

    public float designWidth = 1080f;
    public float designHeight = 1920f;
    public int designDp = 360;
    /** Banner height in design pixels; screens scale it by screenWidth / designWidth. */
    public float bannerHeight = 300f;

    public ScreenMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // getMetrics reports the app's usable display area, so system bars may be left out of the
        // height.
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

}
