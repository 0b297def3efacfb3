/*
 * Connects a SearchActivity to its layout: the constructor finds the toolbar, search view, back
 * and options buttons and results list in the source view and stores them in the activity's
 * fields, and unbind clears them again. Binding must happen first, and unbind may run only once
 * per instance.
 */
package com.belbeza.lucid.mobile.app.views.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belbeza.lucid.mobile.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.mSearchToolbar = Utils.findRequiredViewAsType(source, R.id.search_toolbar, "field \'mSearchToolbar\'", ViewGroup.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field \'mSearchView\'", SearchView.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field \'mBackButton\'", ImageButton.class);
    target.mOptionsButton = Utils.findRequiredViewAsType(source, R.id.options_button, "field \'mOptionsButton\'", ImageButton.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field \'mRecyclerView\'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // The target is nulled on the first unbind, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchToolbar = null;
    target.mSearchView = null;
    target.mBackButton = null;
    target.mOptionsButton = null;
    target.mRecyclerView = null;
  }
}
