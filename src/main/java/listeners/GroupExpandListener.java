package listeners;

/** Hears that a group of a list was expanded or collapsed. */
public interface GroupExpandListener {

    void onGroupExpanded(int groupPosition, boolean expanded);
}
