package fragments;

/** A fragment that shows a list: the adapter reads its items from the data the fragment holds. */
public interface FragmentView {
}
