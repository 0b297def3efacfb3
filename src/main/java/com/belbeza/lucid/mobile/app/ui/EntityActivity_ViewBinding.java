/*
 * Fills the four view fields of an EntityActivity from a root view, and clears them again on
 * unbind. The constructor looks up each view by resource id through ViewBinder, passing a field
 * description string and, for typed fields, the expected class. unbind may run only once per
 * binding.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import binding.ViewBinder;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.core.ResourceIds;

public class EntityActivity_ViewBinding implements Unbinder {

    private EntityActivity target;

    public EntityActivity_ViewBinding(EntityActivity target, View source) {
        this.target = target;

        target.mToolbar = ViewBinder.findRequiredViewAsType(source, ResourceIds.toolbar
                , "field 'mToolbar'"
                , Toolbar.class);
        target.mSearchToolbar = ViewBinder.findRequiredView(source
                , ResourceIds.search_toolbar
                , "field 'mSearchToolbar'");
        target.mFab = ViewBinder.findRequiredViewAsType(source, ResourceIds.fab
                , "field 'mFab'"
                , FloatingActionButton.class);
        target.mFooterLayout = ViewBinder.findRequiredView(source
                , ResourceIds.footer_layout
                , "field 'mFooterLayout'");
    }

    @Override
    public void unbind() {
        EntityActivity target = this.target;
        // A second unbind finds the target already null and throws, instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, and the local copy still
        // lets them be nulled.
        this.target = null;

        target.mToolbar = null;
        target.mSearchToolbar = null;
        target.mFab = null;
        target.mFooterLayout = null;
    }
}
