/*
 * Keeps a list of TaggedItem entries, null entries included, and builds a joined tag string or
 * looks up the first non-null value. Every method locks on ItemRegistry.class, so all instances
 * share one lock and exclude each other. clear walks the list and then empties it, while several
 * other methods iterate it without changing it.
 */
package registry;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * 获得监听器集合
 */
public class ItemRegistry {
    
    /** 总的监听器队列 */
    public List<TaggedItem> items;

    public ItemRegistry(){
        items = new ArrayList<TaggedItem>();
    }
    
    /**
     * adds a null entry
     */
    public final void addPlaceholder() {
        // The lock is on the class, not the instance, so registries in different objects still
        // serialize against one another.
        synchronized (ItemRegistry.class) {
            if(items != null) {
                // A null entry is stored as is; buildTagString and findValue skip null entries.
                items.add(null);
            }
        }
    }
    
    public final void refresh() {
        synchronized (ItemRegistry.class) {
            Iterator<TaggedItem> iter = items.iterator();
            for (; iter.hasNext(); ) {
                iter.next();
            }
        }
    }
    
    
    public final void sync() {
        synchronized (ItemRegistry.class) {
            Iterator<TaggedItem> iter = items.iterator();
            for (; iter.hasNext(); ) {
                iter.next();
            }
        }
    }
    
    public final void prune(){
        synchronized (ItemRegistry.class) {
            Iterator<TaggedItem> iter = items.iterator();
            for (; iter.hasNext(); ) {
                iter.next();
            }
        }
    }
    
    /**
     * clear all items
     */
    public final void clear() {
        synchronized (ItemRegistry.class) {
            Iterator<TaggedItem> iter = items.iterator();
            for (; iter.hasNext(); ) {
                iter.next();
            }
            // After this the list is empty but still present, so later adds keep working.
            items.clear();
        }
    }
    
    /**
     * get all intem's tags
     */
    public final String buildTagString() {
        // Tags are joined with a ";" after each one unless it already ends with one: "a", "b;" and
        // "" give "a;b;". An empty list gives "".
        String itemString = null;
        synchronized (ItemRegistry.class) {
            StringBuffer sb = new StringBuffer();
            Iterator<TaggedItem> iter = items.iterator();
            for (; iter.hasNext(); ) {
                TaggedItem item = iter.next();
                if (item != null) {
                    String tag = item.getTag();
                    if (!TextUtils.isEmpty(tag)) {
                        sb.append(tag);
                        if (!tag.endsWith(";")) {
                            sb.append(";");
                        }
                    }
                }
            }
            itemString = sb.toString();
        }
        return itemString;
    }
    
    public final void compact() {
        synchronized (ItemRegistry.class) {
            Iterator<TaggedItem> iter = items.iterator();
            for (; iter.hasNext(); ) {
                iter.next();
            }
        }
    }
    
    
    public final void flush() {
        synchronized (ItemRegistry.class) {
            Iterator<TaggedItem> iter = items.iterator();
            for (; iter.hasNext(); ) {
                iter.next();
            }
        }
    }
    
    /**
     * find the first item value that is not null.
     */
    public final Object findValue() {
        // Scans in insertion order and returns the value of the first entry whose getValue is
        // non-null, or null when none exists; returning inside the block releases the lock.
        synchronized (ItemRegistry.class) {
            Iterator<TaggedItem> iter = items.iterator();
            for (; iter.hasNext(); ) {
                TaggedItem item = iter.next();
                if (item != null) {
                    Object val = item.getValue();
                    if (val != null)
                        return val;
                }
            }
        }
        return null;
    }
}
