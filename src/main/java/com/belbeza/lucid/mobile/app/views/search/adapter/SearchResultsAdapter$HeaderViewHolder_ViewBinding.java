/*
 * Fills a search-results header holder's search-term, skipped-words and results-count fields from
 * its row view, and clears them again on unbind. Each lookup throws if the id is missing or the
 * view has a different type, and the quoted field name appears in that error.
 */
package com.belbeza.lucid.mobile.app.views.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.belbeza.lucid.mobile.R;

public class SearchResultsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private SearchResultsAdapter.HeaderViewHolder target;

  public SearchResultsAdapter$HeaderViewHolder_ViewBinding(SearchResultsAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.searchTerm = Utils.findRequiredViewAsType(source, R.id.search_term, "field \'searchTerm\'", TextView.class);
    target.skippedWords = Utils.findRequiredViewAsType(source, R.id.skipped_words, "field \'skippedWords\'", TextView.class);
    target.resultsCount = Utils.findRequiredViewAsType(source, R.id.results_count, "field \'resultsCount\'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultsAdapter.HeaderViewHolder target = this.target;
    // Guards against a second unbind, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTerm = null;
    target.skippedWords = null;
    target.resultsCount = null;
  }
}
