/*
 * Fixed-capacity stack of reusable objects that share one lock. release pushes an item onto the
 * next free slot of items, and acquire pops the most recently released item. count is the number
 * of filled slots at the front of the array.
 */
package app.pool;

public class ObjectPool<T> {

    public final Object[] items;
    /**
     * Only the pool's own methods keep count in step with items; slots at or above count hold
     * null.
     */
    public int count;
    public final Object lock;

    public ObjectPool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        items = new Object[maxPoolSize];
        lock = new Object();
    }

    /**
     * Compares by identity (==), not equals, and scans only the filled slots; release calls it
     * while holding the lock.
     */
    public final boolean contains(Object item) {
        boolean code = false;
        for (int i = 0; i < count; i++) {
            if (items[i] == item) {
                code = true;
                break;
            }
        }
        return code;
    }

    public boolean release(T item) {
        synchronized (lock) {

            if (contains(item)) {
                throw new IllegalStateException("Already in the pool!");
            }

            // When the pool is full, release returns false and the item is not kept.
            if (count < items.length) {
                items[count] = item;
                count++;
                return true;
            }

            return false;
        }
    }

    /**
     * Returns null when the pool is empty, so the caller must create a new instance itself.
     */
    public T acquire() {
        synchronized (lock) {
            if (count > 0) {
                final int lastItemIndex = count - 1;
                Object instance = items[lastItemIndex];
                // Clearing the slot drops the pool's reference, so the popped object is not
                // retained.
                items[lastItemIndex] = null;
                count--;
                return (T) instance;
            }
            return null;
        }
    }
}
