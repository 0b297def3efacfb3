/*
 * Binds the name, left arrow, comments container and comments text of a history row holder, and
 * nulls them on unbind. All four lookups are required, so a layout missing any id makes holder
 * construction throw with the quoted field name.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.core.ResourceIds;

public class FeaturesAdapterNew$HistoryViewHolder_ViewBinding implements Unbinder {
  private FeaturesAdapterNew.HistoryViewHolder target;

  public FeaturesAdapterNew$HistoryViewHolder_ViewBinding(
      FeaturesAdapterNew.HistoryViewHolder target, View source) {
    this.target = target;

    target.itemName = Utils.findRequiredViewAsType(source, ResourceIds.item_name, "field 'itemName'", TextView.class);
    target.leftArrow = Utils.findRequiredViewAsType(source, ResourceIds.left_arrow, "field 'leftArrow'", ImageView.class);
    target.commentsLayout = Utils.findRequiredViewAsType(source, ResourceIds.comments_layout, "field 'commentsLayout'", ViewGroup.class);
    target.commentsText = Utils.findRequiredViewAsType(source, ResourceIds.comments_text, "field 'commentsText'", TextView.class);
  }

  @Override
  public void unbind() {
    FeaturesAdapterNew.HistoryViewHolder target = this.target;
    // Guards against a second unbind: the first call nulls target, so another call throws rather
    // than touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
    target.leftArrow = null;
    target.commentsLayout = null;
    target.commentsText = null;
  }
}
