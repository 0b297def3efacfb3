package listener;

import android.view.View;

/**
 * Receives the clicked row view of a list.
 */
public interface MenuItemListener {

    void onViewClicked(View view);
}
