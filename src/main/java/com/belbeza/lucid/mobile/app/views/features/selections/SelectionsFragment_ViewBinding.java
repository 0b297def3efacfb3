/*
 * Finds the required recycler_view inside the source view and assigns it to the fragment's
 * mRecyclerView, which onCreateView then configures. unbind clears that field and the fragment
 * reference. A second unbind finds the fragment null and does nothing.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import binding.ViewBinder;

import app.core.ResourceIds;

public class SelectionsFragment_ViewBinding implements Unbinder
{
    private SelectionsFragment fragment;

    public SelectionsFragment_ViewBinding(SelectionsFragment fragment, View source)
    {
        this.fragment = fragment;
        fragment.mRecyclerView = ViewBinder.findRequiredViewAsType(source, ResourceIds.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        if (fragment != null)
        {
            fragment.mRecyclerView = null;
            fragment = null;
        }
    }
}
