package app.agconnect.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The config of one instance: each path is looked up in its sources in turn (the app's string
 * resources), and the first value found is returned.
 */
public class CompositeConfigSource implements ConfigSource {

    public final String instanceName;

    public final List<ConfigSource> sources = new ArrayList<>();

    public CompositeConfigSource(Context context, String instanceName) {
        this.instanceName = instanceName;
        sources.add(new ResourceConfigSource(context, context.getPackageName()));
    }

    @Override
    public String getString(String path, String defaultValue) {
        for (ConfigSource source : sources) {
            String value = source.getString(path, null);
            if (value != null) {
                return value;
            }
        }
        return defaultValue;
    }
}
