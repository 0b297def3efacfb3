/*
 * Sets and clears the button field of a MenuAdapter.ButtonViewHolder, which is looked up under
 * ResourceIds.BUTTON.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.core.ResourceIds;

public class MenuAdapter$ButtonViewHolder_ViewBinding implements Unbinder
{
    private MenuAdapter.ButtonViewHolder target;

    public MenuAdapter$ButtonViewHolder_ViewBinding(MenuAdapter.ButtonViewHolder target, View source)
    {
        this.target = target;

        target.button = Utils.findRequiredViewAsType(source, ResourceIds.BUTTON, "field 'button'", Button.class);
    }

    @Override
    public void unbind()
    {
        // Here the field is nulled before the target; the outcome, including the exception on a
        // second call, is the same as in the other bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.button = null;
        target = null;
    }
}
