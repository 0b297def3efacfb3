/*
 * Per-entity search result holding the entity id, an overall count, and a list of term-to-count
 * pairs appended by addTermCount; getTermCount reports how many of those terms actually scored.
 */
package com.belbeza.lucid.mobile.app.views.search.model;

import java.util.ArrayList;
import java.util.List;

import util.ScoreRangePair;

public class SearchResult
{
	private final int entityId;
	private final int count;
	private List<ScoreRangePair> termCounts = new ArrayList<ScoreRangePair>();
	
	public SearchResult(int entityId,int count)
	{
		this.entityId = entityId;
		this.count = count;
	}

	public void addTermCount(String term, int count) 
	{		
		this.termCounts.add(ScoreRangePair.of(term, Integer.valueOf(count)));
	}	

	public int getCount() 
	{
		return count;
	}

	public int getEntityId() 
	{
		return entityId;
	}
	
	/**
	 * Counts pairs whose count is above zero: terms a=2, b=0, c=1 give 2. Each score is cast to
	 * Integer, which is how addTermCount stores them.
	 */
	public int getTermCount()
	{
		int count = 0;
		
		for (ScoreRangePair termCount : termCounts)
		{
			if (((Integer) termCount.second).intValue() > 0)
				count++;
		}
								
		return count;
	}

	public List<ScoreRangePair> getTermCounts() 
	{
		return termCounts;
	}

	public void setTermCounts(List<ScoreRangePair> termCounts) 
	{
		this.termCounts = termCounts;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder("SearchResult[");
		builder.append("entityId=" + getEntityId());
		builder.append(",count=" + getCount());
		builder.append("]");
		return builder.toString();
	}
}
