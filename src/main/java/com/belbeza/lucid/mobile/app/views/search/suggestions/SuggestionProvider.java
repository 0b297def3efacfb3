/*
 * Serves search suggestions as a content provider. onCreate builds a shared UriMatcher from the
 * authority string resource. query accepts only suggestion URIs and takes the typed text from the
 * last path segment, and querySuggestions turns SuggestionEngine prefix matches into MatrixCursor
 * rows. Insert, update and delete always throw, so callers can only read.
 */
package com.belbeza.lucid.mobile.app.views.search.suggestions;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import app.core.StringIds;

import java.util.List;

import logging.Logger;

import mobile.util.StringUtils;

import app.search.SearchComparators;
import app.search.SearchSettings;

import suggest.Suggestion;
import suggest.SuggestionEngine;

public class SuggestionProvider extends ContentProvider
{
	/**
	 * Cursor layout for the platform search UI: row id, display text, a second line, and the data
	 * placed into the launched intent. toRow must fill values in this order.
	 */
	private static final String[] columns =
	{
		BaseColumns._ID,
		SearchManager.SUGGEST_COLUMN_TEXT_1,
		SearchManager.SUGGEST_COLUMN_TEXT_2,
		SearchManager.SUGGEST_COLUMN_INTENT_DATA
	};
	
	//static constants
	private static final int URI_SEARCH_SUGGEST = 0;
	
	//static uri matcher
	private static UriMatcher uriMatcher;

	/**
	 * Both the bare path and the path with one trailing segment map to the same code, so a request
	 * with no typed text still matches and yields an empty cursor.
	 */
	private static UriMatcher buildUriMatcher(String authority)
	{
		UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

		matcher.addURI(authority,"search_suggest_query",URI_SEARCH_SUGGEST);
		matcher.addURI(authority,"search_suggest_query/*",URI_SEARCH_SUGGEST);

		return matcher;
	}
	
	private Cursor querySuggestions(String query, String[] projection)
	{
		MatrixCursor matrixCursor = new MatrixCursor(columns);

		// A null or empty query returns a cursor with the columns but no rows.
		if (StringUtils.hasContent(query))
		{		
			List<Suggestion> suggestions = SuggestionEngine.search(
		    SearchComparators.toPrefixQuery(query.toLowerCase()),
			SearchSettings.getMaxWordCount());

			for (Suggestion suggestion : suggestions)
			{
				// a single suggestion equal to the query itself is not offered
				if (suggestion.getText().equalsIgnoreCase(query) && 
					suggestions.size() == 1)
				{									
				}
				else
				{	
					matrixCursor.addRow(toRow(suggestion));
				}							
			}
		}
		
        return matrixCursor;
	}
	
	/**
	 * The row id is the text's hashCode, the second line is always empty, and the text itself is
	 * also the intent data.
	 */
	private Object[] toRow(Suggestion suggestion)
	{
		return new Object[]
		{
			suggestion.getText().hashCode(),
			suggestion.getTitle(),
			"",
			suggestion.getText()
		};
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri)
	{
		switch (uriMatcher.match(uri))
		{
			case URI_SEARCH_SUGGEST:
				return SearchManager.SUGGEST_MIME_TYPE;
			default:
				throw new IllegalArgumentException("unknown uri: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) 
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean onCreate()
	{
		String authority = getContext().getResources().
			getString(StringIds.searchAuthority);

		// The matcher is static, so it is built by the first instance's onCreate and reused;
		// getType and query depend on onCreate having run first.
		if (uriMatcher == null)
			uriMatcher = buildUriMatcher(authority);

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, 
		String[] selectionArgs, String sortOrder)
	{
		Cursor cursor;
		String query;
		
		Logger.d("query, uri: %s",uri);
		
		switch (uriMatcher.match(uri))
		{
			case URI_SEARCH_SUGGEST:
				
				// A URI ending in search_suggest_query/abc has two path segments and yields "abc";
				// the bare search_suggest_query has one, giving null and therefore an empty
				// cursor.
				query = uri.getPathSegments().size() > 1
					? uri.getLastPathSegment() : null;					
					
				if (StringUtils.hasContent(query))
					query = query.toLowerCase().trim();
				
				cursor = querySuggestions(query,projection);					
				break;
			default:
				
				throw new IllegalArgumentException("unknown uri: " + uri);
		}

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, 
		String[] selectionArgs) 
	{
		throw new UnsupportedOperationException();
	}
}
