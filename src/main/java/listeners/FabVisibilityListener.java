package listeners;

import callbacks.EntityHost;

/**
 * Hides the floating button while an overlay covers the page and shows it once the overlay is
 * gone. hideFab and showFab return the new visibility.
 */
public abstract class FabVisibilityListener implements EntityHost {

    public abstract boolean hideFab();

    public abstract boolean showFab();

    @Override
    public void onOverlayChanged(int top, int bottom) {
        if (bottom > top) {
            hideFab();
        } else {
            showFab();
        }
    }
}
