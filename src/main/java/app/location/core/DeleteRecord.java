package app.location.core;

/**
 * A value that was deleted.
 */
public class DeleteRecord extends CacheRecord {

    public DeleteRecord(String key, String value, long time) {
        super(key, value, time);
    }
}
