/*
 * Binds the filter container and the RecyclerView under a root view into an AvailableFragment's
 * fields, throwing if either view is missing or of the wrong type. Unbinding nulls both fields and
 * the fragment reference, so calling unbind a second time throws IllegalStateException.
 */
package com.belbeza.lucid.mobile.app.views.features.available;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.core.ResourceIds;

public class AvailableFragment_ViewBinding implements Unbinder {
  private AvailableFragment target;

  public AvailableFragment_ViewBinding(AvailableFragment target, View source) {
    this.target = target;

    target.mFilterView = Utils.findRequiredViewAsType(source, ResourceIds.filterView, "field 'mFilterView'", ViewGroup.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, ResourceIds.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the bound fields can still
    // be nulled afterwards.
    AvailableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterView = null;
    target.mRecyclerView = null;
  }
}
