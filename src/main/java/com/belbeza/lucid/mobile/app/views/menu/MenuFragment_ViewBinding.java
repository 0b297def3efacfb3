/*
 * Binds the RecyclerView of a MenuFragment under ResourceIds.RECYCLER_VIEW and releases it on
 * unbind; a second unbind throws.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.core.ResourceIds;

public class MenuFragment_ViewBinding implements Unbinder
{
    private MenuFragment target;

    public MenuFragment_ViewBinding(MenuFragment target, View source)
    {
        this.target = target;

        // Fails with an exception naming recyclerView if the id is missing or the view is not a
        // RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, ResourceIds.RECYCLER_VIEW, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        MenuFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
