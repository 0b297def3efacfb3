package listeners;

import android.view.View;

/** Receives the click on an entity or feature row, by its position and view. */
public interface EntitiesLoadListener {

    void onItemClicked(int position, View view);

    default void onItemClick(int position, View view) {
        onItemClicked(position, view);
    }
}
