// Stand-in for AMap's MapsInitializer (AMap 3D map SDK): takes the privacy-compliance answers; nothing here needs them.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
