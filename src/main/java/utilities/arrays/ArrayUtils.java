/*
 * Locates an object by binary search on a sorted copy, returning its index in the original array,
 * or a negative value if absent.
 */
package utilities.arrays;

import java.util.Arrays;

public final class ArrayUtils<T> {

    public static<T> int find(T[] list, final T object) {
        T[] sorted = list.clone();
        Arrays.sort(sorted);
        int index = Arrays.binarySearch(sorted, object);
        return index < 0 ? index : Arrays.asList(list).indexOf(sorted[index]);
    }
}
