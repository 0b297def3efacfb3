/*
 * Binds the four views of a grouping row holder by resource id at construction and releases them
 * on unbind. The layout needs all four ids, because each required lookup throws on a missing view
 * or a view of another class.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.core.ResourceIds;

public class FeaturesAdapterNew$GroupingViewHolder_ViewBinding implements Unbinder {
  private FeaturesAdapterNew.GroupingViewHolder target;

  public FeaturesAdapterNew$GroupingViewHolder_ViewBinding(
      FeaturesAdapterNew.GroupingViewHolder target, View source) {
    this.target = target;

    target.imageLayout = Utils.findRequiredViewAsType(source, ResourceIds.image_layout, "field 'imageLayout'", ViewGroup.class);
    target.imageView = Utils.findRequiredViewAsType(source, ResourceIds.image_view, "field 'imageView'", ImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, ResourceIds.item_name, "field 'itemName'", TextView.class);
    target.rightArrow = Utils.findRequiredViewAsType(source, ResourceIds.right_arrow, "field 'rightArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeaturesAdapterNew.GroupingViewHolder target = this.target;
    // Target is nulled before the fields, so the binding works once: any later unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageLayout = null;
    target.imageView = null;
    target.itemName = null;
    target.rightArrow = null;
  }
}
