/*
 * Reads the scoping score table for two id lists, using IntRowMapper for single-column results:
 * the features that have any scoping rows, and the entities that a given feature is not scoped
 * for.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.ScopingScore;

import java.sql.SQLException;
import java.util.List;

/**
 * ORMLite DAO for scoping scores.
 */
public class ScopingScoreDaoImpl extends BaseDaoImpl<ScopingScore, Integer> implements ScopingScoreDao {

    public ScopingScoreDaoImpl(ConnectionSource connectionSource, Class<ScopingScore> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public List<Integer> getScopedFeatureIds() throws SQLException {
        // distinct gives each feature once, however many entity rows it has. A feature counts here
        // whatever its values are, including features whose rows are all 0.
        QueryBuilder<ScopingScore, Integer> queryBuilder = queryBuilder().selectColumns("feature_id").distinct();
        return IntRowMapper.queryIds(this, queryBuilder.orderBy("feature_id", true));
    }

    @Override
    public List<Integer> getNotScopedEntityIds(int featureId) throws SQLException {
        QueryBuilder<ScopingScore, Integer> queryBuilder = queryBuilder().selectColumns("entity_id");
        // Both conditions must hold. For feature 7, only entities with a row (feature 7, value 0)
        // are returned, in ascending order. Entities with no row at all are not listed.
        queryBuilder.where().eq("feature_id", featureId).and().eq("value", (byte) 0);
        return IntRowMapper.queryIds(this, queryBuilder.orderBy("entity_id", true));
    }
}
