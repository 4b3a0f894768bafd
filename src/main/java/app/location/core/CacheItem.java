package app.location.core;

/**
 * An item of the store: its key and the time of its last change.
 */
public class CacheItem {
    public final String key;
    public final long time;

    public CacheItem(String key, long time) {
        this.key = key;
        this.time = time;
    }
}
