package handlers;

import callbacks.EntityHost;

/**
 * Hides something (a floating button) while the content scrolls down and shows it again when it
 * scrolls up. onHide and onShow return the new visibility.
 */
public abstract class HideOnScrollListener implements EntityHost {

    private int lastY;
    private boolean visible = true;

    public abstract boolean onHide();

    public abstract boolean onShow();

    @Override
    public void onScrollChanged(int scrollX, int scrollY) {
        if (scrollY > lastY && visible) {
            visible = onHide();
        } else if (scrollY < lastY && !visible) {
            visible = onShow();
        }
        lastY = scrollY;
    }
}
