/*
 * Converts dp and sp lengths to pixels, either from the system display density read once when the
 * class loads or from a given context's display metrics.
 */
package app.dialog.refresh;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    public static int dpToPx(int dp) {
        return (int) (dp * density);
    }

    public static int spToPx(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int contextDpToPx(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds instead of truncating: 1 dp at density 2.75 gives
        // 3 here but 2 from dpToPx.
        return (int) (dpValue * scale + 0.5f);
    }
}
