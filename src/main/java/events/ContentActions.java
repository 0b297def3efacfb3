package events;

/** What a screen asks of the content page it shows: find in the page, and back to its top. */
public interface ContentActions {

    void findNext(boolean findNext);

    void scrollToTop();
}
