package listeners;

import android.view.View;

/** Receives the click on a child row of an expandable list. */
public interface OnChildClickListener {

    void onChildClicked(int flatPosition, View view);
}
