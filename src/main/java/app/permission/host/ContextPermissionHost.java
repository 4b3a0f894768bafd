/*
 * Adapts any plain Context to PermissionHost, returning it unchanged so the base class can reach
 * its PackageManager.
 */
package app.permission.host;

import android.content.Context;

public class ContextPermissionHost extends PermissionHost {
    public Context context;

    public ContextPermissionHost(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
