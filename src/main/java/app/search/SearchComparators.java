/*
 * Ordering and parsing helpers for search. The result comparators rank by term count and hit
 * count, falling back to entity id. A word comparator moves negated words to the end of a query.
 * parseMatches decodes an index row's match string into SearchMatch objects, and toPrefixQuery
 * builds a lowercase SQL LIKE prefix pattern.
 */
package app.search;

import com.belbeza.lucid.mobile.app.views.search.model.SearchMatch;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import mobile.util.StringUtils;

public abstract class SearchComparators {


    static int byEntityId(SearchResult lhs, SearchResult rhs) {
        return compareEntityId(lhs, rhs);
    }

    private static int compareEntityId(SearchResult lhs, SearchResult rhs) {
        return Integer.valueOf(lhs.getEntityId()).compareTo(rhs.getEntityId());
    }

    static int byCount(SearchResult lhs, SearchResult rhs) {
        return compareCount(lhs, rhs);
    }

    private static int compareCount(SearchResult lhs, SearchResult rhs) {
        // The arguments are swapped, so larger counts sort first; compareTermCount below does the
        // same.
        return Integer.valueOf(rhs.getCount()).compareTo(lhs.getCount());
    }

    static int byTermCount(SearchResult lhs, SearchResult rhs) {
        return compareTermCount(lhs, rhs);
    }

    private static int compareTermCount(SearchResult lhs, SearchResult rhs) {
        return Integer.valueOf(rhs.getTermCount()).compareTo(lhs.getTermCount());
    }

    public static Comparator entityIdComparator() {
        return new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return SearchComparators.byEntityId((SearchResult) o1, (SearchResult) o2);
            }
        };
    }

    /**
     * Expects space-separated pairs of entity id and count, so "12 3 40 1" gives the matches (12,
     * 3) and (40, 1). Null or empty input gives an empty list.
     */
    public static List parseMatches(String matchStr) {
        List result = new ArrayList();
        if (StringUtils.hasContent(matchStr)) {
            String[] split = matchStr.split(" ");
            for (int i = 0; i < split.length; i += 2) {
                int entity = Integer.valueOf(split[i]);
                int count = Integer.valueOf(split[i + 1]);
                result.add(new SearchMatch(entity, count));
            }
        }
        return result;

    }

    /**
     * Lowercases, trims and appends the LIKE wildcard % unless it is already there, so " Leaf "
     * becomes "leaf%".
     */
    public static String toPrefixQuery(String query) {
        String str = query.toLowerCase().trim();
        if (!str.endsWith("%")) {
            str = str + "%";
        }
        return str;
    }

    public static Comparator negatedWordsLastComparator() {
        return new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareNegatedLast((String) o1, (String) o2);
            }
        };
    }

    /**
     * A word starting with "-" ranks after the other word, and two unnegated words compare equal.
     * Because Arrays.sort on objects is stable, unnegated words keep their query order.
     */
    private static int compareNegatedLast(String lhs, String rhs) {
        // empty words come from repeated spaces in the query
        if (lhs.startsWith("-")) {
            return 1;
        }
        if (rhs.startsWith("-")) {
            return -1;
        }
        return 0;
    }

    public static Comparator resultComparator() {
        return new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return SearchComparators.compareResults((SearchResult) o1, (SearchResult) o2);
            }
        };
    }

    /**
     * Orders by higher term count, then higher total count, then lower entity id. Of (id 5, 2
     * terms, count 3) and (id 2, 2 terms, count 7), id 2 comes first on count.
     */
    private static int compareResults(SearchResult lhs, SearchResult rhs) {
        int result = byTermCount(lhs, rhs);
        if (result != 0) {
            return result;
        }
        result = byCount(lhs, rhs);
        if (result != 0) {
            return result;
        }
        return byEntityId(lhs, rhs);
    }
}
