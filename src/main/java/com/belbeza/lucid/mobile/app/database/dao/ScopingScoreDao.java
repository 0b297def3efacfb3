package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.ScopingScore;

import java.sql.SQLException;
import java.util.List;

/**
 * Data access for scoping scores: a value of 0 marks an entity that a feature is not scoped for.
 */
public interface ScopingScoreDao extends Dao<ScopingScore, Integer> {

    List<Integer> getScopedFeatureIds() throws SQLException;

    List<Integer> getNotScopedEntityIds(int featureId) throws SQLException;
}
