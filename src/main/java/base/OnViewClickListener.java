package base;

import android.view.View;

/** Receives the clicks on the views of a screen's rows. */
public interface OnViewClickListener {

    void onViewClicked(View view);
}
