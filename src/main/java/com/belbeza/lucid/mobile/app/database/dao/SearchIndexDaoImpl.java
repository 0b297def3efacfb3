package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.SearchIndex;

import java.sql.SQLException;
import java.util.List;

import mobile.util.IoUtils;

/**
 * ORMLite DAO for the search index, ordered by word.
 */
public class SearchIndexDaoImpl extends BaseDaoImpl<SearchIndex, Integer> implements SearchIndexDao {

    public SearchIndexDaoImpl(ConnectionSource connectionSource, Class<SearchIndex> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Runs the query for its first column, as ints.
     */
    private List<Integer> queryIds(QueryBuilder<SearchIndex, Integer> queryBuilder) throws SQLException {
        GenericRawResults<Integer> results = null;
        try {
            results = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());
            return results.getResults();
        } finally {
            IoUtils.closeQuietly(results);
        }
    }

    @Override
    public List<SearchIndex> getSearchIndices() throws SQLException {
        return queryBuilder().orderBy("word", true).query();
    }
}
