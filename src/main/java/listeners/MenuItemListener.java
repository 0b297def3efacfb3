package listeners;

import android.view.View;

import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;

/** Receives the choice of a menu item, and the clicks on the views of a menu row. */
public interface MenuItemListener {

    default void onMenuItemSelected(int position, BaseMenuItem item) {
    }

    /** The host's menu button was pressed; the page shows its own menu. */
    default void onMenuItemSelected() {
    }

    default void onViewClicked(View view) {
    }
}
