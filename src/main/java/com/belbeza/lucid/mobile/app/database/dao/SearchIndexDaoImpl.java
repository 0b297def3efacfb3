/*
 * Reads every search index row, sorted alphabetically by the word column, through ORMLite's query
 * builder.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.lucid.mobile.core.model.SearchIndex;

import java.sql.SQLException;
import java.util.List;

/**
 * ORMLite DAO for the search index, ordered by word.
 */
public class SearchIndexDaoImpl extends BaseDaoImpl<SearchIndex, Integer> implements SearchIndexDao {

    public SearchIndexDaoImpl(ConnectionSource connectionSource, Class<SearchIndex> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public List<SearchIndex> getSearchIndices() throws SQLException {
        // There is no filter, so the whole index is loaded into memory at once, ordered by
        // ascending word.
        return queryBuilder().orderBy("word", true).query();
    }
}
