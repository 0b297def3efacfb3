/*
 * Binds the toolbar view found under a root view into an AvailableActivity's mToolbar field.
 * Unbinding nulls that field and drops the activity reference, so calling unbind a second time
 * throws IllegalStateException.
 */
package com.belbeza.lucid.mobile.app.views.features.available;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.core.ResourceIds;

public class AvailableActivity_ViewBinding implements Unbinder {
  private AvailableActivity target;

  public AvailableActivity_ViewBinding(AvailableActivity target, View source) {
    this.target = target;

    // Fails with an exception if the layout has no view with this id or that view is not a
    // Toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, ResourceIds.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AvailableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
