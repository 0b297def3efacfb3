/*
 * Integer codes shared by the entity lists: row view types, a separate grid view type, and the
 * modes that choose between remaining and discarded entities.
 */
package com.belbeza.lucid.mobile.app.views.entities.model;

public interface EntityViewType {

    // standard view types
    int VIEW_ENTITY = 0;
    int VIEW_GROUP = 1;
    int VIEW_EMPTY = 2;
    int VIEW_PARENT = 3;
    int VIEW_HISTORY = 4;

    // grid view type
    int VIEW_GRID = 10;

    // view modes
    int VIEW_MODE_REMAINING = 0;
    int VIEW_MODE_DISCARDED = 1;
}
