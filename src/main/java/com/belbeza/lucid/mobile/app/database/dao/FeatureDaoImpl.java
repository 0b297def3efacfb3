/*
 * Answers feature queries with ORMLite in one of two ways: full Feature rows through queryBuilder
 * or queryForId, or bare ids by selecting only _id and handing the prepared statement to
 * IntRowMapper.queryIds. The id queries return List<Integer> without building entity objects. The
 * single-field getters (group, type, match type, images) look the whole row up by id and read one
 * property, so each call is a separate query.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.Feature;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import com.j256.ormlite.stmt.SelectArg;

/**
 * ORMLite DAO for features, ordered by id.
 */
public class FeatureDaoImpl extends BaseDaoImpl<Feature, Integer> implements FeatureDao {

    public FeatureDaoImpl(ConnectionSource connectionSource, Class<Feature> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public Feature getFeature(int featureId) throws SQLException {
        // Null when no row has the id.
        return queryForId(featureId);
    }

    @Override
    public List<Feature> getFeatures(Set<Integer> featureIds) throws SQLException {
        QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
        // Matches any of the given ids, returned by ascending id rather than in set order.
        queryBuilder.where().in("_id", featureIds);
        return queryBuilder.orderBy("_id", true).query();
    }

    /**
     * The features of one group that are among the given ids; a group id of -1 asks for the top
     * level.
     */
    @Override
    public List<Feature> getFeatures(int groupId, Set<Integer> featureIds) throws SQLException {
        QueryBuilder<Feature, Integer> queryBuilder = queryBuilder();
        // Both conditions must hold, so an id from another group is dropped even if it is in the
        // set.
        queryBuilder.where().eq("parent_id", groupId).and().in("_id", featureIds);
        return queryBuilder.orderBy("_id", true).query();
    }

    @Override
    public String getFeatureName(int featureId) throws SQLException {
        Feature feature = queryForId(featureId);
        // An unknown id gives null rather than throwing.
        return (feature == null) ? null : feature.getName();
    }

    @Override
    public List<Integer> getFeatureIds() throws SQLException {
        // Only _id is selected, so each raw row has exactly the one column that IntRowMapper
        // reads.
        QueryBuilder<Feature, Integer> queryBuilder = queryBuilder().selectColumns("_id");
        return IntRowMapper.queryIds(this, queryBuilder.orderBy("_id", true));
    }

    @Override
    public List<Integer> getFeatureIdsByType(byte type) throws SQLException {
        QueryBuilder<Feature, Integer> queryBuilder = queryBuilder().selectColumns("_id");
        queryBuilder.where().eq("feature_type", type);
        return IntRowMapper.queryIds(this, queryBuilder.orderBy("_id", true));
    }

    @Override
    public List<Integer> getFeatureIdsByGroupId(int groupId) throws SQLException {
        QueryBuilder<Feature, Integer> queryBuilder = queryBuilder().selectColumns("_id");
        queryBuilder.where().eq("parent_id", groupId);
        return IntRowMapper.queryIds(this, queryBuilder.orderBy("_id", true));
    }

    @Override
    public List<Integer> getFeatureIdsByFactSheetPath(String factSheetPath) throws SQLException {
        QueryBuilder<Feature, Integer> queryBuilder = queryBuilder().selectColumns("_id");
        // The SelectArg placeholder is filled from the extra argument passed to queryIds, not from
        // this builder.
        queryBuilder.where().like("fact_sheet_path", new SelectArg());
        // The leading % makes this a suffix match: "a/b.htm" matches a stored "x/a/b.htm". No
        // order is set here, unlike the other id queries.
        return IntRowMapper.queryIds(this, queryBuilder, "%" + factSheetPath);
    }

    /**
     * The multistate and numeric features that find best and differences may rank.
     */
    @Override
    public List<Integer> getBestFeatureIds() throws SQLException {
        QueryBuilder<Feature, Integer> queryBuilder = queryBuilder().selectColumns("_id");
        // The byte casts match the byte-typed feature_type column used by getFeatureIdsByType.
        queryBuilder.where().in("feature_type", (byte) 1, (byte) 2);
        return IntRowMapper.queryIds(this, queryBuilder.orderBy("_id", true));
    }

    @Override
    public int getGroupId(int featureId) throws SQLException {
        // The id must name an existing row: queryForId yields null for an unknown id, and the
        // getter call would then throw NullPointerException. The same holds for the three getters
        // below.
        return queryForId(featureId).getGroupId();
    }

    @Override
    public byte getFeatureType(int featureId) throws SQLException {
        return queryForId(featureId).getFeatureType();
    }

    @Override
    public byte getMatchType(int featureId) throws SQLException {
        return queryForId(featureId).getMatchType();
    }

    @Override
    public boolean hasImages(int featureId) throws SQLException {
        return queryForId(featureId).getHasImages();
    }
}
