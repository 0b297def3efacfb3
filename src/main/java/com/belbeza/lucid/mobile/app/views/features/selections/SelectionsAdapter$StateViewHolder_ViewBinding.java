/*
 * Binding step for a SelectionsAdapter$StateViewHolder. It resolves the item_name view from a
 * row's view as a TextView, under the field label 'itemName'. It implements Unbinder for the
 * release step.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.ViewBinder;

import app.core.ResourceIds;

public class SelectionsAdapter$StateViewHolder_ViewBinding implements Unbinder
{
    public SelectionsAdapter$StateViewHolder_ViewBinding(SelectionsAdapter$StateViewHolder target, View source)
    {
        TextView itemName = ViewBinder.findRequiredViewAsType(source, ResourceIds.item_name, "field 'itemName'", TextView.class);
        throw null;
    }

    @Override
    public void unbind()
    {
        throw null;
    }
}
