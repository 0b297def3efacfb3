/*
 * Binds and clears the view fields of FeatureFragment: the constructor sets each annotated field
 * from Utils.findRequiredViewAsType, passing the root view, the field's resource id, a field description and the expected
 * type, and unbind sets every field back to null.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.core.ResourceIds;

public class FeatureFragment_ViewBinding implements Unbinder {
  private FeatureFragment target;

  public FeatureFragment_ViewBinding(FeatureFragment target, View source) {
    this.target = target;

    target.mGalleryContainer = Utils.findRequiredViewAsType(source, ResourceIds.gallery_container, "field 'mGalleryContainer'", ViewGroup.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, ResourceIds.title_layout, "field 'mTitleLayout'", ViewGroup.class);
    target.mName = Utils.findRequiredViewAsType(source, ResourceIds.name, "field 'mName'", TextView.class);
    target.mWebViewLayout = Utils.findRequiredViewAsType(source, ResourceIds.web_view_layout, "field 'mWebViewLayout'", ViewGroup.class);
    target.mWebView = Utils.findRequiredViewAsType(source, ResourceIds.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatureFragment target = this.target;
    // A second unbind throws because the first call clears target; after unbind the fragment's
    // view fields are null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGalleryContainer = null;
    target.mTitleLayout = null;
    target.mName = null;
    target.mWebViewLayout = null;
    target.mWebView = null;
  }
}
