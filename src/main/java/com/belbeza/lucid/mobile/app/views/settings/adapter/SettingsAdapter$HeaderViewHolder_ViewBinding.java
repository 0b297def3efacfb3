/*
 * Wires a HeaderViewHolder's single text field to its view by id at construction and clears it
 * again in unbind. unbind acts only on the first call, because the target reference is nulled
 * before the field.
 */
package com.belbeza.lucid.mobile.app.views.settings.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.core.ResourceIds;

public class SettingsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private SettingsAdapter.HeaderViewHolder target;

    public SettingsAdapter$HeaderViewHolder_ViewBinding(SettingsAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, ResourceIds.TEXT_VIEW, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingsAdapter.HeaderViewHolder target = this.target;

        if (target == null) return;
        this.target = null;

        target.textView = null;
    }
}
