/*
 * Process-wide static map from string keys to Marker objects.
 */
package app.plugin;

import java.util.HashMap;
import java.util.Map;

import app.util.marker.Marker;

public class PluginCache {
    public static Map<String, Marker> pluginMap = new HashMap<String, Marker>();
}
