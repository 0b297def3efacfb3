package params;

import values.ValuePair;

/**
 * The data of a selection event: the item id first, then whether it was selected.
 */
public class EventParams extends ValuePair {

    public EventParams(int itemId, boolean selected) {
        super(itemId, selected);
    }

    public static EventParams create(int itemId, boolean selected) {
        return new EventParams(itemId, selected);
    }
}
