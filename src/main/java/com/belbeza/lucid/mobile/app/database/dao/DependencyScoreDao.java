/*
 * Declares the query contract for DependencyScore rows keyed by Integer. It offers lists and
 * counts filtered by one state id or a set of state ids, each with or without a byte value, a
 * count by value alone, and a sorted feature-id lookup.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.DependencyScore;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public interface DependencyScoreDao extends Dao<DependencyScore, Integer>
{
    /**
     * This declares SQLException, but DependencyScoreDaoImpl wraps failures in DataAccessException
     * instead.
     */
    long countByStateId(final int stateId, final byte value) throws SQLException;
    List<DependencyScore> getByStateId(final int stateId, final byte value);
    List<DependencyScore> getByStateIds(final Set<Integer> stateIds, final byte value) throws SQLException;

    long countByValue(byte value);
    List<DependencyScore> getByStateIds(final Set<Integer> stateIds);
    List<DependencyScore> getByStateId(final int stateId);
    long countByStateId(final int stateId) throws SQLException;

    // Feature ids of the scores with the given state and value, in ascending order
    List<Integer> getFeatureIds(int stateId, byte value) throws SQLException;
}
