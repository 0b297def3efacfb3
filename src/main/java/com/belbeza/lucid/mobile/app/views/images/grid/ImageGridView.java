/*
 * Recycler-based grid whose onTouchEvent returns false for every event, reporting each touch it is
 * offered as unhandled.
 */
package com.belbeza.lucid.mobile.app.views.images.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import recycler.BaseRecyclerView;

public class ImageGridView extends BaseRecyclerView {

    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // touch events are not consumed by the grid itself
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

}
