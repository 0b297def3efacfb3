/*
 * Fills the four view fields of a ToggleViewHolder (row container, two texts and the switch) by
 * looking each up by id under the source view with a type cast, and releases them in unbind.
 */
package com.belbeza.lucid.mobile.app.views.settings.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.core.ResourceIds;

public class SettingsAdapter$ToggleViewHolder_ViewBinding implements Unbinder {
    private SettingsAdapter.ToggleViewHolder target;

    public SettingsAdapter$ToggleViewHolder_ViewBinding(SettingsAdapter.ToggleViewHolder target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType fails with an error naming the quoted field if the
        // id is not found, so the toggle row layout must contain all four views.
        target.container = Utils.findRequiredViewAsType(source, ResourceIds.CONTAINER, "field 'container'", ViewGroup.class);
        target.textView1 = Utils.findRequiredViewAsType(source, ResourceIds.TEXT_VIEW_1, "field 'textView1'", TextView.class);
        target.textView2 = Utils.findRequiredViewAsType(source, ResourceIds.TEXT_VIEW_2, "field 'textView2'", TextView.class);
        target.toggle = Utils.findRequiredViewAsType(source, ResourceIds.TOGGLE, "field 'toggle'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        SettingsAdapter.ToggleViewHolder target = this.target;

        if (target == null) return;
        this.target = null;

        target.container = null;
        target.textView1 = null;
        target.textView2 = null;
        target.toggle = null;
    }
}
