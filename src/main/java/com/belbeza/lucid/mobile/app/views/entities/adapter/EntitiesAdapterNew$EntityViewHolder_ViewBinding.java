/*
 * Fills the six view fields of an entity row holder by looking each one up by resource id in the
 * source view, and empties them again on unbind. The icon goes through the optional lookup while
 * the other five are required, which matches the adapter's null check on icon before it uses it.
 * The target is dropped before the fields are cleared, so a binding can be unbound only once.
 */
package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.ViewBinder;

import app.core.ResourceIds;

public class EntitiesAdapterNew$EntityViewHolder_ViewBinding implements Unbinder {
  private EntitiesAdapterNew.EntityViewHolder target;

  public EntitiesAdapterNew$EntityViewHolder_ViewBinding(
      EntitiesAdapterNew.EntityViewHolder target, View source) {
    this.target = target;

    target.imageLayout = ViewBinder.findRequiredViewAsType(source, ResourceIds.image_layout,
        "field 'imageLayout'", ViewGroup.class);
    target.imageView = ViewBinder.findRequiredViewAsType(source, ResourceIds.image_view,
        "field 'imageView'", ImageView.class);
    target.icon = ViewBinder.findOptionalViewAsType(source, ResourceIds.icon,
        "field 'icon'", ImageView.class);
    target.textLayout = ViewBinder.findRequiredViewAsType(source, ResourceIds.text_layout,
        "field 'textLayout'", ViewGroup.class);
    target.itemName = ViewBinder.findRequiredViewAsType(source, ResourceIds.item_name,
        "field 'itemName'", TextView.class);
    target.otherName = ViewBinder.findRequiredViewAsType(source, ResourceIds.other_name,
        "field 'otherName'", TextView.class);
  }

  @Override
  public void unbind() {
    EntitiesAdapterNew.EntityViewHolder target = this.target;
    // A second unbind finds target already null and fails here instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Keeping the holder reference is what lets unbind reach the same fields later.
    this.target = null;

    target.imageLayout = null;
    target.imageView = null;
    target.icon = null;
    target.textLayout = null;
    target.itemName = null;
    target.otherName = null;
  }
}
