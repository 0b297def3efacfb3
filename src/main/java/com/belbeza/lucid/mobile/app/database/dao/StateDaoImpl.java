/*
 * Answers state queries with ORMLite. Full State rows come from queryForId or a filtered builder.
 * Id lists select only _id and go through IntRowMapper.queryIds, so no State objects are built.
 * Every list is sorted by ascending id.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.State;

import java.sql.SQLException;
import java.util.List;

/**
 * ORMLite DAO for states, ordered by id.
 */
public class StateDaoImpl extends BaseDaoImpl<State, Integer> implements StateDao {

    public StateDaoImpl(ConnectionSource connectionSource, Class<State> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public State getState(int stateId) throws SQLException {
        return queryForId(stateId);
    }

    @Override
    public String getStateName(int stateId) throws SQLException {
        State state = queryForId(stateId);
        // An unknown id gives null rather than throwing.
        return (state == null) ? null : state.getName();
    }

    @Override
    public List<State> getStatesForFeature(int featureId) throws SQLException {
        QueryBuilder<State, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("feature_id", featureId);
        // A feature with no states, such as a numeric one, yields an empty list.
        return queryBuilder.orderBy("_id", true).query();
    }

    @Override
    public List<Integer> getStateIdsForFeature(int featureId) throws SQLException {
        QueryBuilder<State, Integer> queryBuilder = queryBuilder().selectColumns("_id");
        queryBuilder.where().eq("feature_id", featureId);
        // Gives the same ids as getStatesForFeature, in the same order, without loading the rows.
        return IntRowMapper.queryIds(this, queryBuilder.orderBy("_id", true));
    }

    @Override
    public List<Integer> getStateIds() throws SQLException {
        // Covers all states of all features in one ascending list.
        return IntRowMapper.queryIds(this, queryBuilder().selectColumns("_id").orderBy("_id", true));
    }

    @Override
    public int getFeatureId(int stateId) throws SQLException {
        // The id must exist: queryForId gives null for an unknown id, and getFeatureId would then
        // throw NullPointerException.
        return queryForId(stateId).getFeatureId();
    }
}
