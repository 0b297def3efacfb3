/*
 * Fills the five annotated view fields of StateFragment from the inflated layout and clears them
 * again on unbind.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.core.ResourceIds;

/**
 * State fragment binding
 *
 */
public class StateFragment_ViewBinding implements Unbinder {
    private StateFragment target;

    public StateFragment_ViewBinding(StateFragment target, View source) {
        this.target = target;

        // Each field is looked up by its resource id and type; the description string names the
        // field in the error raised when the view is missing or has a different type.
        target.mGalleryContainer = Utils.findRequiredViewAsType(source, ResourceIds.galleryContainer, "field 'mGalleryContainer'", ViewGroup.class);
        target.mTitleLayout = Utils.findRequiredViewAsType(source, ResourceIds.titleLayout, "field 'mTitleLayout'", ViewGroup.class);
        target.mName = Utils.findRequiredViewAsType(source, ResourceIds.nameText, "field 'mName'", TextView.class);
        target.mWebViewLayout = Utils.findRequiredViewAsType(source, ResourceIds.webViewLayout, "field 'mWebViewLayout'", ViewGroup.class);
        target.mWebView = Utils.findRequiredViewAsType(source, ResourceIds.webView, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
        StateFragment target = this.target;
        // A second unbind fails loudly because the target reference is dropped on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment release its destroyed view hierarchy.
        target.mGalleryContainer = null;
        target.mTitleLayout = null;
        target.mName = null;
        target.mWebViewLayout = null;
        target.mWebView = null;
    }
}
