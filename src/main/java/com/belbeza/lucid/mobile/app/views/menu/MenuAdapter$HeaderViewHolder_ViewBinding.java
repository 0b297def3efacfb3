/*
 * Binds the single title TextView of a MenuAdapter.HeaderViewHolder under ResourceIds.TEXT, and
 * releases it on unbind.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.core.ResourceIds;

public class MenuAdapter$HeaderViewHolder_ViewBinding implements Unbinder
{
    private MenuAdapter.HeaderViewHolder target;

    public MenuAdapter$HeaderViewHolder_ViewBinding(MenuAdapter.HeaderViewHolder target, View source)
    {
        this.target = target;

        // Throws, naming the field, if the row view has no TEXT view or that view is not a
        // TextView.
        target.textView = Utils.findRequiredViewAsType(source, ResourceIds.TEXT, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind()
    {
        MenuAdapter.HeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Once target is null, any further unbind call throws at the check above.
        this.target = null;
        target.textView = null;
    }
}
