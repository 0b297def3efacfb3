/*
 * Adapter-facing contract with a single entry point that starts a search for a query.
 */
package app.search;

import com.belbeza.lucid.mobile.app.views.search.model.SearchQuery;

import mvp.AdapterBase;

public interface SearchView2 extends AdapterBase {

    void search(SearchQuery query);
}
