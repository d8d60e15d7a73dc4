package utilities.arrays;

import java.util.Arrays;

public final class ArrayUtils<T> {

    public static<T> int find(T[] list, final T object) {
        Arrays.sort(list);
        return Arrays.binarySearch(list, object);
    }
}
