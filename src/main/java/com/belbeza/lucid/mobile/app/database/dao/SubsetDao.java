/*
 * Declares subset lookups by id and by type. The type byte selects feature or entity subsets.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.Subset;

import java.sql.SQLException;
import java.util.List;

/**
 * Data access for subsets: type 1 holds features, type 2 entities.
 */
public interface SubsetDao extends Dao<Subset, Integer> {

    Subset getSubset(int subsetId) throws SQLException;

    String getSubsetName(int subsetId) throws SQLException;

    List<Subset> getSubsets(byte subsetType) throws SQLException;

    /**
     * Gives only ids, in ascending order.
     */
    List<Integer> getSubsetIdsByType(byte subsetType) throws SQLException;
}
