/*
 * Pairs query text with its SearchOptions as an immutable value.
 */
package com.belbeza.lucid.mobile.app.views.search.model;

import java.util.Objects;

public class SearchQuery
{
	private final String query;
	private final SearchOptions options;
	
	public SearchQuery(String query,SearchOptions options)
	{
		this.query = query;
		this.options = options;
	}
	
	/**
	 * Equality looks only at the query text, so two queries with the same text but different
	 * options are equal. hashCode hashes the same single field to stay consistent, and a null text
	 * is allowed in both.
	 */
	@Override
	public boolean equals(Object object)
	{
		if (this == object) 
		{
			return true;
		}
		
		if (object instanceof SearchQuery)
		{
			SearchQuery that = (SearchQuery) object;		
			return Objects.equals(this.query, that.query);
		}
											
		return false;
	}
	
	public SearchOptions getOptions() 
	{
		return options;
	}

	public String getQuery() 
	{
		return query;
	}
		
	@Override
	public int hashCode()
	{
		return Objects.hash(query);
	}
}
