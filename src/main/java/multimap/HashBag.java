/*
 * Stores the bag as a map from key to an inner map of value to Integer count. addCount and
 * subtractCount read the current count through getCount and write it back through setCount, which
 * creates the inner map on first use. subtractCount never lets a count drop below zero. Values
 * whose count reaches zero stay stored, so sizeOf and sortedByCount still include them.
 */
package multimap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HashBag implements Bag {

    private Map map = new HashMap();
    private final int initialCount;

    public HashBag() {
        initialCount = 0;
    }

    public int add(Object key, Object value) {
        return addCount(key, value, 1);
    }

    /**
     * An absent key or value counts as 0.
     */
    public int getCount(Object key, Object value) {
        if (!map.containsKey(key)) {
            return 0;
        }
        Map bag = (Map)map.get(key);
        if (bag != null && bag.containsKey(value)) {
            return ((Integer)bag.get(value)).intValue();
        }
        return 0;
    }

    /**
     * Orders a key's values by count, for example a=3, b=1 ascending gives [b, a]; the sort is
     * stable, so ties keep the inner HashMap's order. An absent key yields an immutable empty
     * list.
     */
    public List sortedByCount(final Object key, final boolean ascending) {
        Map bag = (Map)map.get(key);
        if (bag == null) {
            return Collections.emptyList();
        }
        List list = new ArrayList(bag.keySet());
        Collections.sort(list, new Comparator() {
            public int compare(Object a, Object b) {
                if (ascending) {
                    return Integer.valueOf(getCount(key, a)).compareTo(
                        Integer.valueOf(getCount(key, b)));
                }
                return Integer.valueOf(getCount(key, b)).compareTo(
                    Integer.valueOf(getCount(key, a)));
            }
        });
        return list;
    }

    public void clear() {
        for (Object key : new ArrayList(map.keySet())) {
            ((Map)map.get(key)).clear();
        }
        map.clear();
    }

    public boolean contains(Object key) {
        return map.containsKey(key);
    }

    public List uniqueElements() {
        return new ArrayList(map.keySet());
    }

    /**
     * Returns the previous count, or 0 if none; the new count is stored as given, negatives
     * included.
     */
    public int setCount(Object key, Object value, int count) {
        Map bag = (Map)map.get(key);
        if (bag == null) {
            bag = new HashMap();
            map.put(key, bag);
        }
        Integer curCount = (Integer) bag.put(value, Integer.valueOf(count));
        return curCount != null ? curCount.intValue() : 0;
    }

    public int remove(Object key, Object value) {
        // Lowers the count by one, stopping at zero; a value with count 1 stays stored with count
        // 0.
        return subtractCount(key, value, 1);
    }

    /**
     * Example: a count of 2 plus 3 stores and returns 5.
     */
    public int addCount(Object key, Object value, int count) {
        int curCount = getCount(key, value);
        int newCount = curCount + count;
        setCount(key, value, newCount);
        return newCount;
    }

    public int sizeOf(Object key) {
        return map.containsKey(key) ? ((Map)map.get(key)).size() : 0;
    }

    public int subtractCount(Object key, Object value, int count) {
        int curCount = getCount(key, value);
        int newCount = curCount - count;
        // Example: a count of 1 minus 3 gives -2, which is clamped to 0.
        if (newCount < 0) {
            newCount = 0;
        }
        setCount(key, value, newCount);
        return newCount;
    }
}
