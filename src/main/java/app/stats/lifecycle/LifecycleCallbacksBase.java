package app.stats.lifecycle;

import android.app.Activity;
import android.app.Application;

/**
 * Activity lifecycle callbacks; subclasses override the steps they watch.
 */
public abstract class LifecycleCallbacksBase implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
