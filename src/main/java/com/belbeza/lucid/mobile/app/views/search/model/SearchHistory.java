/*
 * Keeps a most-recent-first list of search strings. addQuery moves a repeated query to the front
 * instead of adding it twice, and recreates the list if setQueries left it null. Once the size
 * limit is reached, it drops the oldest entries from the end.
 */
package com.belbeza.lucid.mobile.app.views.search.model;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory 
{
	private static final int sMaxQueries = 10;
	
	private List<String> queries = new ArrayList<String>();
	
	public SearchHistory()
	{
	}
		
	public void addQuery(String query)
	{
		if (this.queries == null)
			this.queries = new ArrayList<String>();
		
		if (this.queries.indexOf(query) != -1)
			this.queries.remove(query);
		
		this.queries.add(0, query);
		
		while (this.queries.size() > sMaxQueries)
			this.queries.remove(this.queries.size() - 1);
	}
	
	public List<String> getQueries() 
	{
		return queries;
	}

	public void setQueries(List<String> queries) 
	{
		this.queries = queries;
	}

	@Override
	public String toString() {
		return "SearchHistory[queries=" + queries + "]";
	}	
}
