package listeners;

import android.view.View;

/** Receives the click on a list row, by its position (or item id) and view. */
public interface ItemListener {

    void onItemClicked(int position, View view);

    default void onItemClick(int position, View view) {
        onItemClicked(position, view);
    }
}
