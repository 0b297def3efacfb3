/*
 * Two-level store: each row key maps to a HashSetMultimap from column key to a set of values, and
 * put creates a row on first use. get returns how many distinct values sit in a cell, not a value;
 * putting "x" twice into one cell gives 1.
 */
package multimap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HashTable implements Table {

    private Map rows = new HashMap();

    public HashTable() {
    }

    public void put(Object rowKey, Object columnKey, Object value) {
        SetMultimap row = (SetMultimap)rows.get(rowKey);
        if (row == null) {
            row = new HashSetMultimap();
            rows.put(rowKey, row);
        }
        row.putValue(columnKey, value);
    }

    /**
     * False when the row is absent or the value was not in that cell.
     */
    public boolean remove2(Object rowId, Object columnId, Object value) {
        if (rows.containsKey(rowId)) {
            return ((SetMultimap)rows.get(rowId)).remove(columnId, value);
        }
        return false;
    }

    public int get(Object rowKey, Object columnKey) {
        if (rows.containsKey(rowKey)) {
            return ((SetMultimap)rows.get(rowKey)).countValues(columnKey);
        }
        return 0;
    }

    public void clear() {
        for (Object rowId : new ArrayList(rows.keySet())) {
            ((SetMultimap) rows.get(rowId)).clear();
        }
        rows.clear();
    }
}
