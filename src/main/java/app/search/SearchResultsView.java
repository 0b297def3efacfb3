/*
 * Callbacks through which the search presenter passes results and loading state to the screen.
 */
package app.search;

import com.belbeza.lucid.mobile.app.views.search.model.SearchResults;

import mvp.BaseView;

public interface SearchResultsView extends BaseView {

    void showResults(SearchResults results);

    void onLoadingChanged(boolean loading);
}
