package lists;

import java.util.ArrayList;
import java.util.Collection;

/** Copies a collection into an ArrayList (what intents and bundles take). */
public final class ListConverter {

    private ListConverter() {
    }

    public static <T> ArrayList<T> toArrayList(Collection<T> items) {
        return items == null ? new ArrayList<>() : new ArrayList<>(items);
    }
}
