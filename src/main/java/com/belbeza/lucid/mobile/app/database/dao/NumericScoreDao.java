/*
 * Declares lookups over numeric scores keyed by an Integer id. They return the entity ids recorded
 * for a feature, the score rows for a feature and one or several entities, and the overall score
 * range across a set of entities.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.NumericScore;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import util.ScoreRangePair;

public interface NumericScoreDao extends Dao<NumericScore, Integer> {

  // region Public Methods

  List<Integer> getEntityIdsByFeatureId(int featureId);

  ScoreRangePair getScoreRange(int featureId, Set<Integer> entityIds) throws SQLException;

  List<NumericScore> getScores(int featureId, int entityId);

  List<NumericScore> getScores(int featureId, Set<Integer> entityIds) throws SQLException;

  // endregion

}
