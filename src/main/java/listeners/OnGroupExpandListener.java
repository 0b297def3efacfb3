package listeners;

/** Hears that a group of a list was expanded or collapsed. */
public interface OnGroupExpandListener {

    void onGroupExpandChanged(int groupPosition, boolean expanded);
}
