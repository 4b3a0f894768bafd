// Stand-in for the face liveness SDK (cn.valnetia.liveness): dp to pixel conversion.
package cn.valnetia.liveness.utils;

import android.content.Context;

public class DensityUtils {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
