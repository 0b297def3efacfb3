/*
 * Binds the filter banner, the RecyclerView and the button toolbar under the given root view into
 * RemainingFragment's fields, and unbind clears all three fields again.
 */
package com.belbeza.lucid.mobile.app.views.entities.remaining;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import binding.ViewBinder;

import app.core.ResourceIds;

public class RemainingFragment_ViewBinding implements Unbinder {
  private RemainingFragment target;

  public RemainingFragment_ViewBinding(RemainingFragment target, View view) {
    this.target = target;

    target.mFilterView = ViewBinder.findViewAsType(view, ResourceIds.filter_view, "field 'mFilterView'", ViewGroup.class);
    target.mRecyclerView = ViewBinder.findViewAsType(view, ResourceIds.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mButtonToolbar = ViewBinder.findViewAsType(view, ResourceIds.button_toolbar, "field 'mButtonToolbar'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    final RemainingFragment target = this.target;
    // Nulling the target first makes a repeated unbind throw before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterView = null;
    target.mRecyclerView = null;
    target.mButtonToolbar = null;
  }
}
