package listeners;

/** Hears that a page's content scrolled. */
public interface ScrollListener {

    void onScrollChanged(int scrollX, int scrollY);
}
