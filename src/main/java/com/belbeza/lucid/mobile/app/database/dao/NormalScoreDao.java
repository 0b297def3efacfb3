/*
 * Declares lookups over normal scores that carry feature, state and entity ids, keyed by an
 * Integer id. Callers can fetch scores by state, by feature and entity, or by feature with a bit
 * mask, and can list feature ids for a set of entity ids.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.NormalScore;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import multimap.ListMultimap;

public interface NormalScoreDao extends Dao<NormalScore, Integer> {

  List<NormalScore> getByFeatureIdEntityId(int featureId, int entityId);

  List<NormalScore> getByStateId(int stateId);

  ListMultimap getByFeatureIdWithMask(int featureId, int mask, Set<Integer> entityIds) throws SQLException;

  NormalScore getByStateId(int stateId, int entityId);

  List<NormalScore> getByStateId(int stateId, Set<Integer> entityIds);

  List<Integer> getFeatureIdsByEntityIds(Set<Integer> entityIds);

}
