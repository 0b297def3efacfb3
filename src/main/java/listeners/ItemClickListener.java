package listeners;

import android.view.View;

/** Receives the click on a list row, by its position and view. */
public interface ItemClickListener {

    void onItemClicked(int position, View view);
}
