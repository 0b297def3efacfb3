/*
 * Assigns EntityFragment's seven view fields from an inflated root view, and clears them on
 * unbind. The constructor resolves each field by resource id through ViewBinder, checks it against
 * the field's declared class and passes a field description string. unbind drops its target first
 * and then nulls every field, so it works once per binding.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import binding.ViewBinder;

import butterknife.Unbinder;

import app.core.ResourceIds;

public class EntityFragment_ViewBinding implements Unbinder {

    private EntityFragment target;

    public EntityFragment_ViewBinding(EntityFragment target, View source) {
        this.target = target;

        target.mScrollView = ViewBinder.findRequiredViewAsType(source, ResourceIds.scroll_view
                , "field 'mScrollView'"
                , NestedScrollView.class);
        target.mGalleryContainer = ViewBinder.findRequiredViewAsType(source, ResourceIds.gallery_container
                , "field 'mGalleryContainer'"
                , ViewGroup.class);
        target.mTitleLayout = ViewBinder.findRequiredViewAsType(source, ResourceIds.title_layout
                , "field 'mTitleLayout'"
                , ViewGroup.class);
        target.mName = ViewBinder.findRequiredViewAsType(source, ResourceIds.name
                , "field 'mName'"
                , TextView.class);
        target.mOtherName = ViewBinder.findRequiredViewAsType(source, ResourceIds.other_name
                , "field 'mOtherName'"
                , TextView.class);
        target.mDiscardedLayout = ViewBinder.findRequiredViewAsType(source, ResourceIds.discarded_layout
                , "field 'mDiscardedLayout'"
                , ViewGroup.class);
        target.mWebView = ViewBinder.findRequiredViewAsType(source, ResourceIds.web_view
                , "field 'mWebView'"
                , WebView.class);
    }

    @Override
    public void unbind()
    {
        EntityFragment target = this.target;
        // A second unbind finds the target already cleared and throws IllegalStateException
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's view fields are null again, as they were before binding.
        target.mScrollView = null;
        target.mGalleryContainer = null;
        target.mTitleLayout = null;
        target.mName = null;
        target.mOtherName = null;
        target.mDiscardedLayout = null;
        target.mWebView = null;
    }
}
