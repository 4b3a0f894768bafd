package app.agc.connect.internal;

import android.content.Context;

import app.agconnect.AgcConfig;
import app.agconnect.impl.AgcConfigInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the config instances; initialize makes the one config of a package.
 */
public abstract class AgcBaseInstance implements AgcConfig {

    public static final Map<String, AgcConfig> configs = new HashMap<>();

    public static synchronized void initialize(Context context, String packageName) {
        if (!configs.containsKey(packageName)) {
            configs.put(packageName, new AgcConfigInstance(context, packageName));
        }
    }
}
