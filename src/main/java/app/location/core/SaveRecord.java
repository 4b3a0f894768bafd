package app.location.core;

/**
 * A value that was saved.
 */
public class SaveRecord extends CacheRecord {

    public SaveRecord(String key, String value, long time) {
        super(key, value, time);
    }
}
