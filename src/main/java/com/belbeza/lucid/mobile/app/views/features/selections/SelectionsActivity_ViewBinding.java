/*
 * Looks up the required toolbar view inside the source view and stores it in the given
 * SelectionsActivity's mToolbar. unbind clears that field and drops the activity reference, so the
 * activity is no longer held.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import binding.ViewBinder;

import app.core.ResourceIds;

public class SelectionsActivity_ViewBinding implements Unbinder
{
    private SelectionsActivity activity;

    public SelectionsActivity_ViewBinding(SelectionsActivity activity, View source)
    {
        this.activity = activity;
        activity.mToolbar = ViewBinder.findRequiredViewAsType(source, ResourceIds.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind()
    {
        // Once activity is null, a second unbind call skips this block and does nothing.
        if (activity != null)
        {
            activity.mToolbar = null;
            activity = null;
        }
    }
}
