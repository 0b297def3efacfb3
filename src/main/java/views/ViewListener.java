package views;

import expandable.ExpandListener;

/** A page with an expandable list: it hears of groups expanded and says if it handled back. */
public interface ViewListener extends ExpandListener {

    /** True when the page used up the back press. */
    default boolean isHandled() {
        return false;
    }
}
