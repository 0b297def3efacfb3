/*
 * Null-tolerant array helpers: a null array counts as empty for first, length and isEmpty, and
 * toList boxes each int of a primitive array into a raw list.
 */
package mobile.util;

import java.util.ArrayList;
import java.util.List;

public abstract class ArrayUtils {

    public static Object first(Object[] objects) {
        return objects == null || objects.length <= 0 ? null : objects[0];
    }

    public static int length(Object[] objects) {
        return (objects != null) ? objects.length : 0;
    }

    public static boolean isEmpty(Object[] objects) {
        return length(objects) == 0;
    }

    public static List toList(int[] intArray) {
        List list = new ArrayList();
        // A null intArray throws here, unlike in the other methods.
        for (int i : intArray) {
            list.add(i);
        }
        return list;
    }
}
