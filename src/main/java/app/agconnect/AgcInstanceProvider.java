package app.agconnect;

import android.content.Context;

import app.agc.connect.runtime.init.AgcConfigManager;

public abstract class AgcInstanceProvider {

    /**
     * Initialize the agc instances.
     *
     * @param context The context object.
     */
    public static synchronized void initialize(Context context) {
        // Synchronized so two callers never run the config manager setup at the same time.
        AgcConfigManager.initialize(context);
    }

    /**
     * Get the current Agc instance.
     *
     * @return Current agc instance.
     */
    public static AgcInstanceProvider getInstance() {
        // With no instance name set, the DEFAULT_INSTANCE entry is used.
        String instanceName = AgcConfigManager.instanceName;
        if (null == instanceName) {
            instanceName = "DEFAULT_INSTANCE";
        }
        return AgcConfigManager.getInstance(instanceName);
    }

    /**
     * Get the context.
     *
     * @return The context.
     */
    public abstract Context getContext();

}
