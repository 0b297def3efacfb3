/*
 * Fills the single text view of a comments row holder when ButterKnife.bind runs in the holder
 * constructor, and clears it on unbind. The lookup throws, naming the quoted field, if the view is
 * missing or of another class.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.core.ResourceIds;

public class FeaturesAdapterNew$CommentsViewHolder_ViewBinding implements Unbinder {
  private FeaturesAdapterNew.CommentsViewHolder target;

  public FeaturesAdapterNew$CommentsViewHolder_ViewBinding(
      FeaturesAdapterNew.CommentsViewHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, ResourceIds.text_view, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    FeaturesAdapterNew.CommentsViewHolder target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
