package app.agc.connect.runtime.init;

import android.content.Context;

import app.agc.connect.internal.AgcBaseInstance;
import app.agconnect.AgcInstanceProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets up the default instance for the app's package and hands it out by instance name.
 */
public class AgcConfigManager {

    /** The instance getInstance() of AgcInstanceProvider returns; null means DEFAULT_INSTANCE. */
    public static String instanceName;

    public static final Map<String, AgcInstanceProvider> instances = new HashMap<>();

    public static synchronized void initialize(Context context) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (!instances.containsKey("DEFAULT_INSTANCE")) {
            AgcBaseInstance.initialize(appContext, appContext.getPackageName());
            instances.put("DEFAULT_INSTANCE", new AgcInstanceProvider() {
                @Override
                public Context getContext() {
                    return appContext;
                }
            });
        }
    }

    public static synchronized AgcInstanceProvider getInstance(String name) {
        return instances.get(name);
    }
}
