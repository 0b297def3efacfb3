/*
 * Fills a result row holder's name and match-count text, thumbnail container and image fields from
 * the row view, and nulls them on unbind so the holder no longer refers to its views. Each
 * required lookup throws when the id is absent or the view's type differs, and the error names the
 * field.
 */
package com.belbeza.lucid.mobile.app.views.search.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belbeza.lucid.mobile.R;

public class SearchResultsAdapter$ResultItemViewHolder_ViewBinding implements Unbinder {
  private SearchResultsAdapter.ResultItemViewHolder target;

  public SearchResultsAdapter$ResultItemViewHolder_ViewBinding(
      SearchResultsAdapter.ResultItemViewHolder target, View source) {
    this.target = target;

    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field \'itemName\'", TextView.class);
    target.matchCount = Utils.findRequiredViewAsType(source, R.id.match_count, "field \'matchCount\'", TextView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field \'imageLayout\'", ViewGroup.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field \'imageView\'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultsAdapter.ResultItemViewHolder target = this.target;
    // Only the first unbind gets past this check, because the target reference is dropped right
    // after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
    target.matchCount = null;
    target.imageLayout = null;
    target.imageView = null;
  }
}
