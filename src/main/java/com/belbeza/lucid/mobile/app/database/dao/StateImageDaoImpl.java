/*
 * Loads the images stored for one state through ORMLite, as StateImage rows, filtered by state and
 * in id order.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.lucid.mobile.core.model.StateImage;

import java.sql.SQLException;
import java.util.List;

/**
 * ORMLite DAO for state images, in id order.
 */
public class StateImageDaoImpl extends BaseDaoImpl<StateImage, Integer> implements StateImageDao {

    public StateImageDaoImpl(ConnectionSource connectionSource, Class<StateImage> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public List<StateImage> getImagesForState(int stateId) throws SQLException {
        QueryBuilder<StateImage, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("state_id", stateId);
        // Filters on state_id, sorted by ascending _id. A state without images yields an empty
        // list.
        return queryBuilder.orderBy("_id", true).query();
    }
}
