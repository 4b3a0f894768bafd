package app.location.core;

/**
 * An item of the store with its value.
 */
public class FullCacheItem extends CacheItem {
    public final String value;

    public FullCacheItem(String key, String value, long time) {
        super(key, time);
        this.value = value;
    }
}
