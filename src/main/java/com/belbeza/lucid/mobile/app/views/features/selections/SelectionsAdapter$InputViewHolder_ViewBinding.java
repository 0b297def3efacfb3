/*
 * Binding step for a SelectionsAdapter$InputViewHolder. It resolves the numeric_input view from a
 * row's view as a TextView, under the field label 'numericInput'. It implements Unbinder for the
 * matching release step.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.ViewBinder;

import app.core.ResourceIds;

public class SelectionsAdapter$InputViewHolder_ViewBinding implements Unbinder
{
    public SelectionsAdapter$InputViewHolder_ViewBinding(SelectionsAdapter$InputViewHolder target, View source)
    {
        TextView numericInput = ViewBinder.findRequiredViewAsType(source, ResourceIds.numeric_input, "field 'numericInput'", TextView.class);
        throw null;
    }

    @Override
    public void unbind()
    {
        throw null;
    }
}
