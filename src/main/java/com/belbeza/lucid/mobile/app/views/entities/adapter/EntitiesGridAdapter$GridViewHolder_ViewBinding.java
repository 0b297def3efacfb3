/*
 * Fills the two view fields of a grid cell holder, the clickable image container and the image
 * itself, with required lookups by resource id, and clears them on unbind, which may be called
 * only once.
 */
package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;

import binding.ViewBinder;

import app.core.ResourceIds;

public class EntitiesGridAdapter$GridViewHolder_ViewBinding implements Unbinder {
  private EntitiesGridAdapter.GridViewHolder target;

  public EntitiesGridAdapter$GridViewHolder_ViewBinding(
      EntitiesGridAdapter.GridViewHolder target, View source) {
    this.target = target;

    target.imageLayout = ViewBinder.findRequiredViewAsType(source, ResourceIds.image_layout,
        "field 'imageLayout'", ViewGroup.class);
    target.imageView = ViewBinder.findRequiredViewAsType(source, ResourceIds.image_view,
        "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    EntitiesGridAdapter.GridViewHolder target = this.target;
    // A repeated unbind finds no target and throws rather than nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageLayout = null;
    target.imageView = null;
  }
}
