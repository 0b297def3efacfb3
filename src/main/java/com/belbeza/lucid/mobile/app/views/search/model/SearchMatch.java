/*
 * Immutable pairing of an entity id with a match count, set once in the constructor and read
 * through getters; toString prints both, for example SearchMatch[entityId=5,count=2].
 */
package com.belbeza.lucid.mobile.app.views.search.model;

public class SearchMatch 
{
	private final int entityId;
	private final int count;
	
	public SearchMatch(int entityId,int count)
	{
		this.entityId = entityId;
		this.count = count;
	}
	
	public int getCount() 
	{
		return count;
	}

	public int getEntityId() 
	{
		return entityId;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder("SearchMatch[");
		builder.append("entityId=" + getEntityId());
		builder.append(",count=" + getCount());
		builder.append("]");
		return builder.toString();
	}	
}
