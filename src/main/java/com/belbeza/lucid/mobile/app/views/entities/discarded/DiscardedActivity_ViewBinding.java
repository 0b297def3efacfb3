/*
 * Binds the toolbar found under the given root view into DiscardedActivity.mToolbar when
 * constructed, and unbind clears that field again; a second unbind call throws.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import binding.ViewBinder;

import app.core.ResourceIds;

public class DiscardedActivity_ViewBinding implements Unbinder {
  private DiscardedActivity target;

  public DiscardedActivity_ViewBinding(DiscardedActivity target, View view) {
    this.target = target;

    target.mToolbar = ViewBinder.findViewAsType(view, ResourceIds.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    final DiscardedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
