/*
 * Binds the toolbar view found under a root view into a FactsheetActivity's mToolbar field.
 * Unbinding nulls that field and drops the activity reference, so calling unbind a second time
 * throws IllegalStateException.
 */
package com.belbeza.lucid.mobile.app.views.factsheet;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.core.ResourceIds;

public class FactsheetActivity_ViewBinding implements Unbinder {
  private FactsheetActivity target;

  public FactsheetActivity_ViewBinding(FactsheetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the toolbar id is missing from the layout or is not a
    // Toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, ResourceIds.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    FactsheetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
