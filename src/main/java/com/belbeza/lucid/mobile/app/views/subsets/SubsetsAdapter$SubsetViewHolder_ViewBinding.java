/*
 * Fills the subset holder's container, textView and checkBox fields from the source view through
 * c_2.d, with one resource id per field. The adapter installs its click listener on container only
 * after this binding has run inside the holder's constructor.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.core.ResourceIds;

public class SubsetsAdapter$SubsetViewHolder_ViewBinding implements Unbinder {
    private SubsetsAdapter.SubsetViewHolder target;

    public SubsetsAdapter$SubsetViewHolder_ViewBinding(SubsetsAdapter.SubsetViewHolder target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, ResourceIds.containerId, "field 'container'", ViewGroup.class);
        target.textView = Utils.findRequiredViewAsType(source, ResourceIds.textViewId, "field 'textView'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, ResourceIds.checkBoxId, "field 'checkBox'", ImageView.class);
    }

    @Override
    public void unbind() {
        SubsetsAdapter.SubsetViewHolder target = this.target;
        // unbind works once only: target is set to null before the fields are cleared, so a repeat
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.textView = null;
        target.checkBox = null;
    }
}
