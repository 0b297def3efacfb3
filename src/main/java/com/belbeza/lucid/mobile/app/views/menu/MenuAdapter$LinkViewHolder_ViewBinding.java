/*
 * Binds the title TextView and icon ImageView of a MenuAdapter.LinkViewHolder, and nulls both on
 * unbind. The ids TEXT_PRIMARY and ICON are the same ones the action row uses.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.core.ResourceIds;

public class MenuAdapter$LinkViewHolder_ViewBinding implements Unbinder
{
    private MenuAdapter.LinkViewHolder target;

    public MenuAdapter$LinkViewHolder_ViewBinding(MenuAdapter.LinkViewHolder target, View source)
    {
        this.target = target;

        // Each lookup throws with the field name when the id is missing or the view type differs.
        target.textView1 = Utils.findRequiredViewAsType(source, ResourceIds.TEXT_PRIMARY, "field 'textView1'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, ResourceIds.ICON, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        MenuAdapter.LinkViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields makes a second unbind fail fast with
        // IllegalStateException.
        this.target = null;

        target.textView1 = null;
        target.imageView = null;
    }
}
