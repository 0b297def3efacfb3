/*
 * Binds the two text views and the SwitchCompat of a MenuAdapter.ToggleViewHolder, and clears them
 * on unbind.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.core.ResourceIds;

public class MenuAdapter$ToggleViewHolder_ViewBinding implements Unbinder
{
    private MenuAdapter.ToggleViewHolder target;

    public MenuAdapter$ToggleViewHolder_ViewBinding(MenuAdapter.ToggleViewHolder target, View source)
    {
        this.target = target;

        target.textView1 = Utils.findRequiredViewAsType(source, ResourceIds.TEXT_PRIMARY, "field 'textView1'", TextView.class);
        target.textView2 = Utils.findRequiredViewAsType(source, ResourceIds.TEXT_SECONDARY, "field 'textView2'", TextView.class);
        // The switch must be a SwitchCompat under ResourceIds.TOGGLE; otherwise construction fails
        // with the field name in the message.
        target.toggle = Utils.findRequiredViewAsType(source, ResourceIds.TOGGLE, "field 'toggle'", SwitchCompat.class);
    }

    @Override
    public void unbind()
    {
        MenuAdapter.ToggleViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // From here on the binding holds no target, so a repeated unbind throws.
        this.target = null;

        target.textView1 = null;
        target.textView2 = null;
        target.toggle = null;
    }
}
