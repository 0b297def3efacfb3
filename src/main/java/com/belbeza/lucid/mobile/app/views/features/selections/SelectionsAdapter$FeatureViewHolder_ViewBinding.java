/*
 * Binding step for a SelectionsAdapter$FeatureViewHolder. It resolves the item_layout view from a
 * feature row's view as a ViewGroup, under the field label 'itemLayout'. It implements Unbinder
 * for the matching release step.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import binding.ViewBinder;

import app.core.ResourceIds;

public class SelectionsAdapter$FeatureViewHolder_ViewBinding implements Unbinder
{
    public SelectionsAdapter$FeatureViewHolder_ViewBinding(SelectionsAdapter$FeatureViewHolder target, View source)
    {
        ViewGroup itemLayout = ViewBinder.findRequiredViewAsType(source, ResourceIds.item_layout, "field 'itemLayout'", ViewGroup.class);
        throw null;
    }

    @Override
    public void unbind()
    {
        throw null;
    }
}
