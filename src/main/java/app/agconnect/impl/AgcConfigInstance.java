/*
 * Serves configuration values and the service region for one named instance, and loads its config
 * source lazily. getValue and getRegion call initConfig while no config exists. initConfig builds
 * the config and its secured-value resolver once under configLock, then runs detectRegion. A
 * lookup checks this instance's overrides map first, then the global OverrideRegistry resolvers,
 * and last the loaded config.
 */
package app.agconnect.impl;

import android.content.Context;

import app.agconnect.AgcRegion;
import app.agconnect.OverrideRegistry;
import app.agc.connect.internal.AgcBaseInstance;

import java.util.HashMap;
import java.util.Map;

public class AgcConfigInstance extends AgcBaseInstance {

    public final String instanceName;

    public final Object configLock = new Object();

    /**
     * Volatile so that the unlocked null checks in initConfig and getValue see a config published
     * by another thread.
     */
    public volatile ConfigSource config;

    public volatile SecuredValueSource resolver;

    public final Context context;

    /**
     * DEFAULT means not yet known; detectRegion only replaces it while it is still DEFAULT.
     */
    public AgcRegion region = AgcRegion.DEFAULT;

    public final Map<String, String> overrides = new HashMap<>();

    public AgcConfigInstance(Context context, String instanceName) {
        this.context = context;
        this.instanceName = instanceName;
    }

    @Override
    public AgcRegion getRegion() {
        if (this.region == null) {
            this.region = AgcRegion.DEFAULT;
        }
        // Loading the config also runs detectRegion, so the first call can return a region read
        // from the config.
        if (this.region == AgcRegion.DEFAULT && config == null) {
            initConfig();
        }
        return this.region == null ? AgcRegion.DEFAULT : this.region;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    // This may trigger config loading.
    @Override
    public String getValue(String path) {
        if (path == null) {
            throw new NullPointerException("path must not be null.");
        }
        if (config == null) {
            initConfig();
        }
        int pathLen = path.length();
        int i = 0;
        while (i < pathLen && path.charAt(i) == '/') {
            i++;
        }
        // Leading slashes collapse to one, so "region", "/region" and "//region" all become the
        // key "/region".
        path = "/" + path.substring(i);
        String value = overrides.get(path);
        if (value == null) {
            Map<String, OverrideRegistry.Resolver> resolvers = OverrideRegistry.resolvers;
            OverrideRegistry.Resolver overrideResolver;
            // A registry entry mapped to null, or a resolver that returns null, falls through to
            // the config.
            if (resolvers.containsKey(path) && (overrideResolver = resolvers.get(path)) != null) {
                value = overrideResolver.resolve(this);
            } else {
                value = null;
            }
            if (value == null) {
                String configValue = config.getString(path, null);
                // Values that SecuredValueSource.isSecured flags go through the resolver; other
                // values are returned as read from the config.
                value = SecuredValueSource.isSecured(configValue) ? this.resolver.getString(configValue, null) : configValue;
            }
        }
        return value;
    }

    @Override
    public String getInstanceName() {
        return "DEFAULT_INSTANCE";
    }

    /**
     * Figures out the region from the config.
     */
    public final void detectRegion() {
        if (region == AgcRegion.DEFAULT && config != null) {
            String regionStr = config.getString("/region", null);
            String url = config.getString("/agcgw/url", null);
            // An explicit "/region" value wins over the gateway URL; an unrecognised code such as
            // "US" leaves DEFAULT.
            if (regionStr != null) {
                switch (regionStr) {
                    case "CN":
                        region = AgcRegion.CN;
                        break;
                    case "DE":
                        region = AgcRegion.DE;
                        break;
                    case "RU":
                        region = AgcRegion.RU;
                        break;
                    case "SG":
                        region = AgcRegion.SG;
                        break;
                    default:
                        region = AgcRegion.DEFAULT;
                        break;
                }
            } else if (url != null) {
                // Mapping the base address to region
                if (url.contains("connect-drcn")) {
                    region = AgcRegion.CN;
                } else if (url.contains("connect-dre")) {
                    region = AgcRegion.DE;
                } else if (url.contains("connect-drru")) {
                    region = AgcRegion.RU;
                } else if (url.contains("connect-dra")) {
                    region = AgcRegion.SG;
                } else {
                    region = AgcRegion.DEFAULT;
                }
            } else {
                region = AgcRegion.DEFAULT;
            }
        }
    }

    public final void initConfig() {
        // Double-checked: the outer test skips the lock once the config is loaded, and the inner
        // test stops two threads that both saw null from building two sources.
        if (config == null) {
            synchronized (configLock) {
                if (config == null) {
                    config = new CompositeConfigSource(context, instanceName);
                    resolver = new SecuredValueSource(config);
                }
                // Runs on every locked entry, including when another thread loaded the config
                // first.
                detectRegion();
            }
        }
    }
}
