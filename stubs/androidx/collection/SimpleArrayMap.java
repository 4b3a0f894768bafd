// Stand-in for androidx.collection.SimpleArrayMap: a map over the platform ArrayMap.
package androidx.collection;

import android.util.ArrayMap;

public class SimpleArrayMap<K, V> {
    final ArrayMap<K, V> mMap = new ArrayMap<K, V>();

    public boolean isEmpty() {
        return mMap.isEmpty();
    }
}
