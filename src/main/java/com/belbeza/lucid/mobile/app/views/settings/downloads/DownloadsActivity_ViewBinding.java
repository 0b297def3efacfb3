/*
 * Fills the DownloadsActivity's container, toolbar and recycler view fields from views under the
 * given source view, and clears them again in unbind. Each field is set from Utils.findRequiredViewAsType, which gets the
 * source view, a resource id, a field description and the expected class.
 */
package com.belbeza.lucid.mobile.app.views.settings.downloads;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.core.ResourceIds;

public class DownloadsActivity_ViewBinding implements Unbinder {
    private DownloadsActivity target;

    public DownloadsActivity_ViewBinding(DownloadsActivity target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, ResourceIds.containerId, "field 'mContainer'", ViewGroup.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, ResourceIds.toolbarId, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, ResourceIds.recyclerViewId, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DownloadsActivity target = this.target;
        // A second unbind throws here, because the first call sets target to null before it clears
        // the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mToolbar = null;
        target.mRecyclerView = null;
    }
}
