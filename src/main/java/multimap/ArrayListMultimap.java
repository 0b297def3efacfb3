/*
 * Maps each key to a list of values in insertion order, creating the list on the first put;
 * duplicate values are kept. get on an absent key returns a fresh empty list that is not stored in
 * the map.
 */
package multimap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArrayListMultimap implements ListMultimap {

    private Map map = new HashMap();

    public ArrayListMultimap() {
    }

    /**
     * With removeValues true, the key's list is detached from the map and returned.
     */
    public List getOrRemoveValues(Object id, boolean removeValues) {
        List values = (List)(removeValues ? map.remove(id) : map.get(id));
        if (values == null) {
            values = new ArrayList();
        }
        return values;
    }

    public List get(Object key) {
        return getOrRemoveValues(key, false);
    }

    public void put(Object key, Object value) {
        List values = (List)map.get(key);
        if (values == null) {
            values = new ArrayList(1);
            map.put(key, values);
        }
        values.add(value);
    }

    /**
     * Counts keys, not values: two puts under one key give 1.
     */
    public int size() {
        return map.size();
    }
}
