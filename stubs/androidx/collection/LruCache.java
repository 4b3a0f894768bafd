// Stand-in for androidx.collection.LruCache: the platform LruCache under the androidx name.
package androidx.collection;

public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
