package callbacks;

import android.view.View;

/** Receives long clicks; true when the click was used. */
public interface LongClickListener {

    boolean onLongClick(View view);

    default boolean onViewLongClicked(View view) {
        return onLongClick(view);
    }
}
