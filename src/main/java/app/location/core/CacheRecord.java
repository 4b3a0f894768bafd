package app.location.core;

/**
 * One change to a kept value, as it was logged: the key, the value and when.
 */
public class CacheRecord {
    public String key;
    public String value;
    public long time;

    public CacheRecord(String key, String value, long time) {
        this.key = key;
        this.value = value;
        this.time = time;
    }
}
