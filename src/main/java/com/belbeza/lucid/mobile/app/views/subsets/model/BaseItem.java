/*
 * Items report their view type: header 0 or subset 1.
 */
package com.belbeza.lucid.mobile.app.views.subsets.model;

public interface BaseItem {

    int HEADER_TYPE = 0;
    int SUBSET_TYPE = 1;

    int getViewType();
}
