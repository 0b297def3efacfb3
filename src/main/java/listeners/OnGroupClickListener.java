package listeners;

import android.view.View;

/** Receives the click on a group row of an expandable list. */
public interface OnGroupClickListener {

    void onGroupClicked(int flatPosition, View view);
}
