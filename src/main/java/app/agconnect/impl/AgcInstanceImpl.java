/*
 * Keeps one AgcInstance per package name in the shared INSTANCES map and creates it on the first
 * request. Construction passes the context and package name to AgcBaseInstance.initialize.
 */
package app.agconnect.impl;

import android.content.Context;
import android.text.TextUtils;

import app.agconnect.AgcInstance;
import app.agc.connect.internal.AgcBaseInstance;

import java.util.HashMap;
import java.util.Map;

public class AgcInstanceImpl extends AgcInstance {

    public static final Map<String, AgcInstance> INSTANCES = new HashMap<>();

    public static final Object LOCK = new Object();

    public static String currentPackageName;

    public AgcInstanceImpl(Context context, String packageName) {
        AgcBaseInstance.initialize(context, packageName);
    }

    /**
     * Uses the application context when one exists, and records its package name in
     * currentPackageName before the keyed lookup.
     */
    public static AgcInstance getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            context = appContext;
        }
        currentPackageName = context.getPackageName();
        return getInstance(context, currentPackageName);
    }

    public static AgcInstance getInstance(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            throw new IllegalArgumentException("packageName can not be empty");
        }
        // Lookup and insert share LOCK, so concurrent first calls for one package construct a
        // single instance; a context passed later for a cached package is ignored.
        synchronized (LOCK) {
            AgcInstance agcInstance = INSTANCES.get(packageName);
            if (agcInstance == null) {
                AgcInstanceImpl agcInstanceImpl = new AgcInstanceImpl(context, packageName);
                agcInstance = agcInstanceImpl;
                INSTANCES.put(packageName, agcInstance);
            }
            return agcInstance;
        }
    }
}
