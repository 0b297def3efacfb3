/*
 * Contract for a structure keyed by row and column whose get returns an int.
 */
package multimap;

public interface Table {

    public void put(Object rowId, Object columnId, Object value);

    public boolean remove2(Object rowId, Object columnId, Object value);

    public int get(Object rowId, Object columnId);

    public void clear();
}
