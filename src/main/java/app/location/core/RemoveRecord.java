package app.location.core;

/**
 * A key that was taken out, and when.
 */
public class RemoveRecord extends CacheRecord {

    public RemoveRecord(String key, long time) {
        super(key, null, time);
    }
}
