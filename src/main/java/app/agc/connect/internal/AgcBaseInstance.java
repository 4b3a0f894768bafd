package app.agc.connect.internal;

import android.content.Context;

import app.agconnect.AgcConfig;

/**
 * Base of the config instances. Each AgcConfigInstance loads its config when first read, so
 * initialize has nothing to make ahead.
 */
public abstract class AgcBaseInstance implements AgcConfig {

    public static void initialize(Context context, String packageName) {
    }
}
