package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.ScopingScore;

import java.sql.SQLException;
import java.util.List;

import mobile.util.IoUtils;

/**
 * ORMLite DAO for scoping scores.
 */
public class ScopingScoreDaoImpl extends BaseDaoImpl<ScopingScore, Integer> implements ScopingScoreDao {

    public ScopingScoreDaoImpl(ConnectionSource connectionSource, Class<ScopingScore> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Runs the query for its first column, as ints.
     */
    private List<Integer> queryIds(QueryBuilder<ScopingScore, Integer> queryBuilder) throws SQLException {
        GenericRawResults<Integer> results = null;
        try {
            results = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());
            return results.getResults();
        } finally {
            IoUtils.closeQuietly(results);
        }
    }

    @Override
    public List<Integer> getScopedFeatureIds() throws SQLException {
        QueryBuilder<ScopingScore, Integer> queryBuilder = queryBuilder().selectColumns("feature_id").distinct();
        return queryIds(queryBuilder.orderBy("feature_id", true));
    }

    @Override
    public List<Integer> getNotScopedEntityIds(int featureId) throws SQLException {
        QueryBuilder<ScopingScore, Integer> queryBuilder = queryBuilder().selectColumns("entity_id");
        queryBuilder.where().eq("feature_id", featureId).and().eq("value", (byte) 0);
        return queryIds(queryBuilder.orderBy("entity_id", true));
    }
}
