/*
 * Declares the feature lookups that FeatureDaoImpl answers: whole features by id or id set, single
 * fields of one feature, and id lists filtered by type, group or fact-sheet path.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.Feature;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

/**
 * Data access for features; parent_id is the id of the feature's group (heading), -1 at the top.
 */
public interface FeatureDao extends Dao<Feature, Integer> {

    Feature getFeature(int featureId) throws SQLException;

    List<Feature> getFeatures(Set<Integer> featureIds) throws SQLException;

    List<Feature> getFeatures(int groupId, Set<Integer> featureIds) throws SQLException;

    /**
     * Null when no feature has the id.
     */
    String getFeatureName(int featureId) throws SQLException;

    List<Integer> getFeatureIds() throws SQLException;

    List<Integer> getFeatureIdsByType(byte type) throws SQLException;

    List<Integer> getFeatureIdsByGroupId(int groupId) throws SQLException;

    /**
     * The path is matched against the end of the stored fact_sheet_path, so a relative path still
     * finds its feature.
     */
    List<Integer> getFeatureIdsByFactSheetPath(String factSheetPath) throws SQLException;

    List<Integer> getBestFeatureIds() throws SQLException;

    /**
     * Gives the feature's parent_id, so a top-level feature answers -1.
     */
    int getGroupId(int featureId) throws SQLException;

    byte getFeatureType(int featureId) throws SQLException;

    byte getMatchType(int featureId) throws SQLException;

    boolean hasImages(int featureId) throws SQLException;
}
