/*
 * Binds a results row holder's image container, image view and two text views to views in the row
 * layout, and clears all four references on unbind. A binding can be unbound once; a second call
 * throws because the target reference is already null.
 */
package com.belbeza.lucid.mobile.app.views.imageai.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import binding.ViewBinder;

import app.core.ResourceIds;

public class ResultsAdapter$ResultViewHolder_ViewBinding implements Unbinder {

    private ResultsAdapter.ResultViewHolder target;

    @UiThread
    public ResultsAdapter$ResultViewHolder_ViewBinding(ResultsAdapter.ResultViewHolder target, View source) {
        this.target = target;

        // The container is typed as a generic ViewGroup, so any layout class in the row works as
        // long as it carries this id.
        target.imageLayout = ViewBinder.findRequiredViewAsType(source, ResourceIds.imageLayout, "field 'imageLayout'", ViewGroup.class);
        target.imageView = ViewBinder.findRequiredViewAsType(source, ResourceIds.imageView, "field 'imageView'", ImageView.class);
        target.itemName = ViewBinder.findRequiredViewAsType(source, ResourceIds.itemName, "field 'itemName'", TextView.class);
        target.otherName = ViewBinder.findRequiredViewAsType(source, ResourceIds.otherName, "field 'otherName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResultsAdapter.ResultViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imageLayout = null;
        target.imageView = null;
        target.itemName = null;
        target.otherName = null;
    }
}
