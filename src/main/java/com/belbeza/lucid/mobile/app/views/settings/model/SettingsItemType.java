/*
 * Four integer codes, 0 to 3, shared with every implementing settings item.
 */
package com.belbeza.lucid.mobile.app.views.settings.model;

public interface SettingsItemType
{
    int HEADER_TYPE = 0;
    int ACTION_TYPE = 1;
    int CHOICE_TYPE = 2;
    int TOGGLE_TYPE = 3;
}
