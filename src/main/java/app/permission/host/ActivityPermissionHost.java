/*
 * Adapts an Activity to PermissionHost, handing the activity itself back as the Context that
 * rationale lookups query.
 */
package app.permission.host;

import android.app.Activity;
import android.content.Context;

public class ActivityPermissionHost extends PermissionHost {
    public Activity activity;

    public ActivityPermissionHost(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }
}
