/*
 * Immutable holder for three boolean flags passed to the constructor and returned unchanged by
 * accessors of the same names; nothing here reads or combines them.
 */
package com.belbeza.lucid.mobile.app.views.search.model;

public class SearchOptions 
{
	private final boolean matchAllWords;
	private final boolean searchRemainingItems;
	private final boolean sortResultCount;
	
	public SearchOptions(boolean matchAllWords,
	boolean searchRemainingItems,boolean sortResultCount) 
	{
		this.matchAllWords = matchAllWords;
		this.searchRemainingItems = searchRemainingItems;
		this.sortResultCount = sortResultCount;
	}
	
	public boolean matchAllWords() 
	{
		return matchAllWords;
	}

	public boolean searchRemainingItems() 
	{
		return searchRemainingItems;
	}
	
	public boolean sortResultCount()
	{
		return sortResultCount;
	}
}
