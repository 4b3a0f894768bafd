/*
 * Checks whether a package is installed and holds two map-app package names.
 */
package app.map.navigation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class MapAppHelper {

    public static String[] mapPackages = new String[]{"com.autonavi.minimap", "com.baidu.BaiduMap"};

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        PackageManager pm = context.getPackageManager();
        try {
            // An uninstalled package throws NameNotFoundException, which is caught, so packageInfo
            // stays null and the method returns false.
            packageInfo = pm.getPackageInfo(packageName, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

}
