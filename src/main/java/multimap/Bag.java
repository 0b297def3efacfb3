/*
 * Counts how often each value occurs under each key; the mutators return a count, and sizeOf gives
 * how many distinct values a key holds.
 */
package multimap;

import java.util.List;

public interface Bag {

    public int add(Object key, Object value);

    public int getCount(Object key, Object value);

    public List sortedByCount(Object key, boolean ascending);

    public void clear();

    public boolean contains(Object key);

    public List uniqueElements();

    public int setCount(Object key, Object value, int count);

    public int remove(Object key, Object value);

    public int addCount(Object key, Object value, int count);

    public int sizeOf(Object key);
}
