package callbacks;

/** The activity that shows the find-in-page bar of a content page. */
public interface ScrollHost {

    /** The page's find moved to the active match (0-based) of this many matches. */
    default void onFindResultReceived(int active, int matches) {
        onSearchResultsChanged(active, matches);
    }

    void onSearchResultsChanged(int selectedPosition, int count);
}
