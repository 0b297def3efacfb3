package callbacks;

/** The activity that hosts an entity page: it hears of the page's scrolling and overlays. */
public interface EntityHost {

    /**
     * The page's content scrolled to this position; passed on to onScrollChanged, and to
     * onOverlayChanged as an overlay from the top down to scrollY (none when back at the top).
     */
    default void onContentScrolled(int scrollX, int scrollY) {
        onScrollChanged(scrollX, scrollY);
        onOverlayChanged(0, scrollY);
    }

    default void onScrollChanged(int scrollX, int scrollY) {
    }

    /** The overlay over the page now spans from top to bottom (0, 0 when it is gone). */
    default void onOverlayChanged(int top, int bottom) {
    }
}
