package listeners;

/** Hears that a subset was checked or unchecked. */
public interface SubsetSelectionListener {

    default void onSubsetSelectionChanged(int subsetId, boolean selected) {
        onItemSelected(subsetId, selected);
    }

    void onItemSelected(int position, boolean selected);
}
