/*
 * Sorts objects by several field names in priority order, passing each field to
 * AppUtilsKt.compareFieldValues with one shared ascending flag, and the first nonzero result
 * decides the order.
 */
package app.map.navigation;

import app.util4.AppUtilsKt;

import java.util.Comparator;

public final class MultiKeyComparator implements Comparator {
    public final boolean ascending;
    public final String[] sortKeys;

    public MultiKeyComparator(String[] sortKeys, boolean ascending) {
        this.sortKeys = sortKeys;
        this.ascending = ascending;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // An empty key array, a tie on every key, or any exception all return 0, because a nonzero
        // result is returned at once.
        int result = 0;
        try {
            for (int i = 0; i < sortKeys.length; i++) {
                result = AppUtilsKt.compareFieldValues(sortKeys[i], ascending, o1, o2);
                if (result != 0) return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
