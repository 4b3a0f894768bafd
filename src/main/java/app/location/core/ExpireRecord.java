package app.location.core;

/**
 * A value that was expired.
 */
public class ExpireRecord extends CacheRecord {

    public ExpireRecord(String key, String value, long time) {
        super(key, value, time);
    }
}
