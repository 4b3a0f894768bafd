package app.location.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The items kept in memory by key, and two tables of short values looked up by number.
 */
public class CacheStore {
    public static CacheStore instance;
    public final Map<Long, Short> primaryTable = new HashMap<>();
    public final Map<Long, Short> secondaryTable = new HashMap<>();
    public final Map<String, CacheItem> items = new HashMap<>();

    public static synchronized CacheStore getInstance() {
        if (instance == null) {
            instance = new CacheStore();
        }
        return instance;
    }

    /** The value the table holds for the number, or -1. */
    public static short lookupShort(Map<Long, Short> table, long value) {
        Short found = table.get(value);
        return found == null ? -1 : found;
    }

    public synchronized void addItems(List<CacheItem> list) {
        for (CacheItem item : list) {
            items.put(item.key, item);
        }
    }

    /** Takes out each item that did not change after the removal. */
    public synchronized void removeItems(List<CacheItem> list) {
        for (CacheItem item : list) {
            CacheItem kept = items.get(item.key);
            if (kept != null && kept.time <= item.time) {
                items.remove(item.key);
            }
        }
    }
}
