/*
 * Contract for mapping each key to a set of distinct values, read back as a list.
 */
package multimap;

import java.util.List;

public interface SetMultimap {

    public List getValues(Object id);

    public void putValue(Object key, Object value);

    public int countValues(Object id);

    public void clear();

    public boolean remove(Object key, Object value);
}
