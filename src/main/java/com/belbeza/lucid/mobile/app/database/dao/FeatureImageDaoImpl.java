package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.FeatureImage;

import java.sql.SQLException;
import java.util.List;

import mobile.util.IoUtils;

/**
 * ORMLite DAO for feature images, in id order.
 */
public class FeatureImageDaoImpl extends BaseDaoImpl<FeatureImage, Integer> implements FeatureImageDao {

    public FeatureImageDaoImpl(ConnectionSource connectionSource, Class<FeatureImage> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Runs the query for its first column, as ints.
     */
    private List<Integer> queryIds(QueryBuilder<FeatureImage, Integer> queryBuilder) throws SQLException {
        GenericRawResults<Integer> results = null;
        try {
            results = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());
            return results.getResults();
        } finally {
            IoUtils.closeQuietly(results);
        }
    }

    @Override
    public List<FeatureImage> getImagesForFeature(int featureId) throws SQLException {
        QueryBuilder<FeatureImage, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("feature_id", featureId);
        return queryBuilder.orderBy("_id", true).query();
    }
}
