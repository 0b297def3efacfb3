package expandable;

import android.view.View;

/** Receives the click on a child row of an expandable list. */
public interface ChildClickListener {

    void onChildClicked(int flatPosition, View view);
}
