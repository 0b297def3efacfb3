package mobile.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public abstract class CollectionUtils
{
    /**
     * Returns true if the given collection is null or empty
     */
    public static boolean isEmpty(Collection collection) {
        return (collection == null || collection.isEmpty());
    }

    /**
     * Returns true if the given collection is neither null nor empty
     */
    public static boolean isNotEmpty(Collection collection) {
        return !CollectionUtils.isEmpty(collection);
    }

    /**
     * Returns a new ArrayList instance
     */
    public static ArrayList newArrayList() {
        return new ArrayList();
    }

    /**
     * Returns a new ArrayList populated with the given collection items.
     */
    public static ArrayList copyToArrayList(Collection collection)
    {
        ArrayList result = new ArrayList();
        if (isNotEmpty(collection)) {
            result.addAll(collection);
        }
        return result;
    }

    /**
     * Returns a new HashMap instance
     */
    public static HashMap newHashMap() {
        return new HashMap();
    }

    /**
     * Returns a new HashSet instance
     */
    public static HashSet newHashSet() {
        return new HashSet();
    }

    /**
     * Creates and returns a new HashSet based on the given collection
     */
    public static HashSet toHashSet(Collection collection)
    {
        HashSet result = newHashSet();
        if (isNotEmpty(collection)) {
            result.addAll(collection);
        }
        return result;
    }

    /**
     * Return the size of the given collection or -1 if null
     */
    public static int sizeOf(Collection collection)
    {
        if (collection != null) {
            return collection.size();
        }
        return -1;
    }
}
