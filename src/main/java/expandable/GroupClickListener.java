package expandable;

import android.view.View;

/** Receives the click on a group row of an expandable list. */
public interface GroupClickListener {

    void onGroupClicked(int flatPosition, View view);
}
