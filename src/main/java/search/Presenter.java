package search;

import app.search.SearchResultsView;
import app.search.SearchView2;

/**
 * What SearchActivity asks of its presenter: bind the results view, search, and let go of the
 * view.
 */
public interface Presenter extends SearchView2 {

    void attachView(SearchResultsView view);

    void detachView();
}
