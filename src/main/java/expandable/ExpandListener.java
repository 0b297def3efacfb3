package expandable;

/** Hears that a group of an expandable list was expanded or collapsed. */
public interface ExpandListener {

    void onGroupExpanded(int groupPosition, boolean expanded);

    default void onGroupExpandedChanged(int groupPosition, boolean expanded) {
        onGroupExpanded(groupPosition, expanded);
    }
}
