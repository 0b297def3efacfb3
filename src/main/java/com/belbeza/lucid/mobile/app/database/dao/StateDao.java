/*
 * Declares state lookups: a state or its name by id, the states or state ids of one feature, all
 * state ids, and a state's owning feature.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.State;

import java.sql.SQLException;
import java.util.List;

/**
 * Data access for the states of multistate features.
 */
public interface StateDao extends Dao<State, Integer> {

    State getState(int stateId) throws SQLException;

    String getStateName(int stateId) throws SQLException;

    List<State> getStatesForFeature(int featureId) throws SQLException;

    List<Integer> getStateIdsForFeature(int featureId) throws SQLException;

    List<Integer> getStateIds() throws SQLException;

    /**
     * Gives the state's feature_id.
     */
    int getFeatureId(int stateId) throws SQLException;
}
