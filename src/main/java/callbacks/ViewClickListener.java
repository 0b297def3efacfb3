package callbacks;

import android.view.View;

/** Receives view clicks; a content page also takes the search mode of its host. */
public interface ViewClickListener {

    void onViewClicked(View view);

    /** The host's search moved up (true) or down (false); pages without search ignore it. */
    default void setSearchMode(boolean enabled) {
    }
}
