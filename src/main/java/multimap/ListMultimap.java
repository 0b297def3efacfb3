/*
 * Contract for mapping a key to a list of values.
 */
package multimap;

import java.util.List;

public interface ListMultimap {

    public int size();

    public List get(Object o);

    public void put(Object key, Object value);
}
