package callbacks;

import android.view.View;

import listeners.LoadListener;

/**
 * Receives view clicks; a content page also takes the search mode of its host. Sheets that keep a
 * LoadListener host reach it as one.
 */
public interface ViewClickListener extends LoadListener {

    void onViewClicked(View view);

    /** The host's search moved up (true) or down (false); pages without search ignore it. */
    default void setSearchMode(boolean enabled) {
    }
}
