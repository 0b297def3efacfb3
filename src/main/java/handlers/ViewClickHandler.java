package handlers;

import android.view.View;

import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;

/** Receives view clicks and the clicks on menu rows, passed on as a menu item choice. */
public interface ViewClickHandler {

    void onViewClicked(View view);

    default void onItemClick(int position, BaseMenuItem item) {
        onMenuItemSelected(position, item);
    }

    default void onMenuItemSelected(int position, BaseMenuItem item) {
    }
}
