/*
 * Numbers the five menu item view types and exposes them through getViewType.
 */
package com.belbeza.lucid.mobile.app.views.menu.model;

public interface MenuItemType
{
	int HEADER_TYPE = 0;
	int ACTION_TYPE = 1;
	int BUTTON_TYPE = 2;
	int TOGGLE_TYPE = 3;
	int LINK_TYPE = 4;

	int getViewType();
}
