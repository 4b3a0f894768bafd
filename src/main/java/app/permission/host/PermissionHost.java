/*
 * Answers whether a permission rationale should be shown; subclasses supply only the Context whose
 * PackageManager is asked. Below Android M the answer is false and no lookup is made.
 */
package app.permission.host;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

public abstract class PermissionHost {
    public abstract Context getContext();

    // Looks the method up reflectively on the PackageManager; any failure yields false
    public final boolean shouldShowRationale(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        } else {
            PackageManager packageManager = getContext().getPackageManager();
            Class<?> type = packageManager.getClass();
            try {
                // getMethod only finds public methods, so the method must be public on the runtime
                // PackageManager class; if it is absent, NoSuchMethodException lands in the catch
                // below.
                Method mtd = type.getMethod("shouldShowRequestPermissionRationale", String.class);
                if (!mtd.isAccessible()) {
                    mtd.setAccessible(true);
                }
                Object obj = mtd.invoke(packageManager, permission);
                return (Boolean) obj;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
