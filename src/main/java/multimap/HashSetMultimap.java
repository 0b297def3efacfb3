/*
 * Maps each key to a HashSet of values, so duplicates under one key collapse and order is not
 * kept. getValues returns a new list copy, so changing it does not touch the map.
 */
package multimap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HashSetMultimap implements SetMultimap {

    private Map map = new HashMap();

    public HashSetMultimap() {
    }

    public List getValues(Object id) {
        if (!map.containsKey(id)) {
            return new ArrayList();
        }
        List list = new ArrayList();
        list.addAll((Set)map.get(id));
        return list;
    }

    public void putValue(Object key, Object value) {
        Set values = (Set)map.get(key);
        if (values == null) {
            values = new HashSet();
            map.put(key, values);
        }
        values.add(value);
    }

    /**
     * Counts distinct values, so adding the same value twice gives 1.
     */
    public int countValues(Object id) {
        return map.containsKey(id) ? ((Set)map.get(id)).size() : 0;
    }

    public void clear() {
        for (Object key : new ArrayList(map.keySet())) {
            Set set = (Set)map.get(key);
            if (set != null) {
                set.clear();
            }
        }
        map.clear();
    }

    /**
     * True only when the key exists and the value was in its set; a set left empty stays in the
     * map.
     */
    public boolean remove(Object key, Object value) {
        return map.containsKey(key) ? ((Set)map.get(key)).remove(value) : false;
    }
}
