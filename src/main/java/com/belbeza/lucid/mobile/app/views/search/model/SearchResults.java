/*
 * Holds the outcome of one search: the query text, its term count, how many results matched fully,
 * the per-entity results and the words left out. All are supplied together in the constructor and
 * exposed through getters with no setters.
 */
package com.belbeza.lucid.mobile.app.views.search.model;

import java.util.List;

public class SearchResults 
{
	private int fullMatchCount;
	private String query;
	private int termCount;
	
	private List<SearchResult> results;
	private List<String> skippedWords;
	
	public SearchResults(String query, int termCount, 
	int fullMatchCount,	List<SearchResult> results, List<String> skippedWords) 
	{
		this.query = query;
		this.termCount = termCount;
		this.fullMatchCount = fullMatchCount;
		this.results = results;
		this.skippedWords = skippedWords;
	}

	public int getFullMatchCount() 
	{
		return fullMatchCount;
	}

	public String getQuery()
	{
		return query;
	}

	public List<SearchResult> getResults() 
	{
		return results;
	}

	public List<String> getSkippedWords() 
	{
		return skippedWords;
	}

	public int getTermCount() 
	{
		return termCount;
	}

	/**
	 * Only the query and the two counts are printed; the result and skipped-word lists are not
	 * included.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder("SearchResults[");
		builder.append("query=" + getQuery());
		builder.append(",termCount=" + getTermCount());
		builder.append(",fullMatchCount=" + getFullMatchCount());
		builder.append("]");
		return builder.toString();
	}
}
