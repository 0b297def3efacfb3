/*
 * Binds the image grid fragment's RecyclerView field to a view in a source hierarchy and nulls it
 * on unbind; unbind clears the target first, so calling it twice throws instead of clearing again.
 */
package com.belbeza.lucid.mobile.app.views.images.grid;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import binding.ViewBinder;

import app.core.ResourceIds;

public class ImageGridFragment_ViewBinding implements Unbinder {

    private ImageGridFragment target;

    @UiThread
    public ImageGridFragment_ViewBinding(ImageGridFragment target, View source) {
        this.target = target;

        // onCreateView uses this field right after binding to set the layout manager and adapter.
        target.mRecyclerView = ViewBinder.findRequiredViewAsType(source, ResourceIds.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageGridFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
    }
}
