/*
 * Fills the header holder's textView from the source view through c_2.d and clears it in unbind.
 * unbind throws if called a second time, because it sets target to null before clearing the field.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.core.ResourceIds;

public class SubsetsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private SubsetsAdapter.HeaderViewHolder target;

    public SubsetsAdapter$HeaderViewHolder_ViewBinding(SubsetsAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, ResourceIds.textViewId, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        SubsetsAdapter.HeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
    }
}
