/*
 * Binds the numeric input text and the check box image of an input row holder at construction and
 * clears both on unbind. A missing or mistyped view makes construction throw.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import app.core.ResourceIds;

public class FeaturesAdapterNew$InputViewHolder_ViewBinding implements Unbinder {
  private FeaturesAdapterNew.InputViewHolder target;

  public FeaturesAdapterNew$InputViewHolder_ViewBinding(FeaturesAdapterNew.InputViewHolder target,
      View source) {
    this.target = target;

    target.numericInput = Utils.findRequiredViewAsType(source, ResourceIds.numeric_input, "field 'numericInput'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, ResourceIds.check_box, "field 'checkBox'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeaturesAdapterNew.InputViewHolder target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numericInput = null;
    target.checkBox = null;
  }
}
