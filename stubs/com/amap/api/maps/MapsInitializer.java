// Stand-in for AMap's MapsInitializer (AMap 3D map SDK): records the privacy-compliance answers.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {

    public static boolean privacyContained;
    public static boolean privacyShown;
    public static boolean privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
