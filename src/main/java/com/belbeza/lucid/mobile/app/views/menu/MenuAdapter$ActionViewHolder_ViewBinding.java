/*
 * Assigns the two TextViews and the ImageView of a MenuAdapter.ActionViewHolder from its row view,
 * and clears them on unbind.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.core.ResourceIds;

public class MenuAdapter$ActionViewHolder_ViewBinding implements Unbinder
{
    private MenuAdapter.ActionViewHolder target;

    public MenuAdapter$ActionViewHolder_ViewBinding(MenuAdapter.ActionViewHolder target, View source)
    {
        this.target = target;

        // TEXT_PRIMARY and TEXT_SECONDARY fill textView1 and textView2; each lookup throws if the
        // view is absent or of another type.
        target.textView1 = Utils.findRequiredViewAsType(source, ResourceIds.TEXT_PRIMARY, "field 'textView1'", TextView.class);
        target.textView2 = Utils.findRequiredViewAsType(source, ResourceIds.TEXT_SECONDARY, "field 'textView2'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, ResourceIds.ICON, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        MenuAdapter.ActionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first means a repeated unbind throws "Bindings already cleared."
        // rather than nulling the fields again.
        this.target = null;

        target.textView1 = null;
        target.textView2 = null;
        target.imageView = null;
    }
}
