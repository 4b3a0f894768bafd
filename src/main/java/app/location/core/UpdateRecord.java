package app.location.core;

/**
 * A value that was changed.
 */
public class UpdateRecord extends CacheRecord {

    public UpdateRecord(String key, String value, long time) {
        super(key, value, time);
    }
}
