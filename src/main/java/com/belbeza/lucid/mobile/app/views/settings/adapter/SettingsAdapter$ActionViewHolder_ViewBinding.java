/*
 * Connects an ActionViewHolder's three view fields to views inside its row. The constructor looks
 * each one up by id under the source view and casts it. unbind later clears the fields along with
 * the held holder reference.
 */
package com.belbeza.lucid.mobile.app.views.settings.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.core.ResourceIds;

public class SettingsAdapter$ActionViewHolder_ViewBinding implements Unbinder {
    private SettingsAdapter.ActionViewHolder target;

    public SettingsAdapter$ActionViewHolder_ViewBinding(SettingsAdapter.ActionViewHolder target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, ResourceIds.CONTAINER, "field 'container'", ViewGroup.class);
        target.textView1 = Utils.findRequiredViewAsType(source, ResourceIds.TEXT_VIEW_1, "field 'textView1'", TextView.class);
        target.textView2 = Utils.findRequiredViewAsType(source, ResourceIds.TEXT_VIEW_2, "field 'textView2'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingsAdapter.ActionViewHolder target = this.target;

        // A second unbind call finds target already null and does nothing.
        if (target == null) return;
        this.target = null;

        target.container = null;
        target.textView1 = null;
        target.textView2 = null;
    }
}
