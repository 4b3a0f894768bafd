package app.location.core;

/**
 * An item of the store named by its key alone (one to take out).
 */
public class KeyCacheItem extends CacheItem {

    public KeyCacheItem(String key, long time) {
        super(key, time);
    }
}
