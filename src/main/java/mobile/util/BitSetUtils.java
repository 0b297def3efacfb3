/*
 * Turns the indices of a BitSet's set bits into a count, a set or a list. All three walk the bits
 * the same way, jumping from one set bit to the next with nextSetBit until it returns -1.
 */
package mobile.util;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Set;

public abstract class BitSetUtils
{
    public static final int cardinality(BitSet bs)
    {
        int count = 0;
        // i++ steps past the bit just counted so nextSetBit finds the next one; bits {2, 5} give i
        // = 2, then 3 → 5, then 6 → -1, so the count is 2.
        for (int i = bs.nextSetBit(0); i >= 0; i++, i = bs.nextSetBit(i))
        {
            count++;
        }
        return count;
    }

    /**
     * Creates and populates a HashSet copy of the given BitSet
     */
    public static final Set toSet(BitSet bs)
    {
        Set result = CollectionUtils.newHashSet();
        int index = 0;
        while (true)
        {
            index = bs.nextSetBit(index);
            if (index < 0) {
                break;
            }
            result.add(index);
            index++;
        }
        return result;
    }

    /**
     * Creates and populates a List copy of the given BitSet
     */
    public static final List toList(BitSet bs)
    {
        // bs.size() is only an initial capacity, taken from the allocated bit count rather than
        // the number of set bits; the list still gets one Integer per set bit, in ascending order.
        List result = new ArrayList(bs.size());
        int index = 0;
        while (true)
        {
            index = bs.nextSetBit(index);
            if (index < 0) {
                break;
            }
            result.add(index);
            index++;
        }
        return result;
    }
}
