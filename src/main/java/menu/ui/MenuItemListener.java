/*
 * Receives the adapter position and item of a clicked menu row.
 */
package menu.ui;

import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;

public interface MenuItemListener {
	void onItemClick(int position, BaseMenuItem item);
}
