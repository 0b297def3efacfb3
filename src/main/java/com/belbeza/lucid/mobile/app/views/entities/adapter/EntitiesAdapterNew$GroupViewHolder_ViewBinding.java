/*
 * Fills the four view fields of a group row holder with required lookups by resource id in the
 * source view, and empties them on unbind. There is no icon field here, because the group holder
 * declares none.
 */
package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.ViewBinder;

import app.core.ResourceIds;

public class EntitiesAdapterNew$GroupViewHolder_ViewBinding implements Unbinder {
  private EntitiesAdapterNew.GroupViewHolder target;

  public EntitiesAdapterNew$GroupViewHolder_ViewBinding(
      EntitiesAdapterNew.GroupViewHolder target, View source) {
    this.target = target;

    target.imageLayout = ViewBinder.findRequiredViewAsType(source, ResourceIds.image_layout,
        "field 'imageLayout'", ViewGroup.class);
    target.imageView = ViewBinder.findRequiredViewAsType(source, ResourceIds.image_view,
        "field 'imageView'", ImageView.class);
    target.itemName = ViewBinder.findRequiredViewAsType(source, ResourceIds.item_name,
        "field 'itemName'", TextView.class);
    target.otherName = ViewBinder.findRequiredViewAsType(source, ResourceIds.other_name,
        "field 'otherName'", TextView.class);
  }

  @Override
  public void unbind() {
    EntitiesAdapterNew.GroupViewHolder target = this.target;
    // Unbind works once: clearing this.target before the fields makes any repeat call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageLayout = null;
    target.imageView = null;
    target.itemName = null;
    target.otherName = null;
  }
}
