package listeners;

import android.view.View;

/** Receives the click on a page of a pager. */
public interface PageClickListener {

    void onPageClicked(int position, View view);
}
