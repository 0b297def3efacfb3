/*
 * A list row that shows only a name and reports HEADER_TYPE as its view type.
 */
package com.belbeza.lucid.mobile.app.views.subsets.model;

/**
 * A header row with a name.
 */
public class HeaderItem implements BaseItem {

    private final String name;

    public HeaderItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getViewType() {
        return HEADER_TYPE;
    }
}
