// Stand-in for androidx.collection.LongSparseArray: a long-keyed array over the platform LongSparseArray.
package androidx.collection;

public class LongSparseArray<E> {
    final android.util.LongSparseArray<E> mArray = new android.util.LongSparseArray<E>();

    public int size() {
        return mArray.size();
    }
}
