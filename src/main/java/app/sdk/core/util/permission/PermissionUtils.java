package app.sdk.core.util.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Runtime permission checks of the pay module.
 */
public class PermissionUtils {

    /**
     * True when every one of the permissions is granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
