/*
 * Binds the RecyclerView under the given root view into DiscardedFragment.mRecyclerView, and
 * unbind clears that field.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import binding.ViewBinder;

import app.core.ResourceIds;

public class DiscardedFragment_ViewBinding implements Unbinder {
  private DiscardedFragment target;

  public DiscardedFragment_ViewBinding(DiscardedFragment target, View view) {
    this.target = target;

    target.mRecyclerView = ViewBinder.findViewAsType(view, ResourceIds.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    final DiscardedFragment target = this.target;
    // The target is nulled before the field is cleared, so a second unbind throws instead of
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
