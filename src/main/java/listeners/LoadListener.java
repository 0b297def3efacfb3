package listeners;

import android.view.View;

/** Receives the clicks on the views that a screen or its adapter wires up. */
public interface LoadListener {

    void onViewClicked(View view);
}
