/*
 * Loads the images stored for one entity through ORMLite's query builder, as EntityImage rows from
 * the table the model class maps.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.lucid.mobile.core.model.EntityImage;

import java.sql.SQLException;
import java.util.List;

/**
 * ORMLite DAO for entity images, in id order.
 */
public class EntityImageDaoImpl extends BaseDaoImpl<EntityImage, Integer> implements EntityImageDao {

    public EntityImageDaoImpl(ConnectionSource connectionSource, Class<EntityImage> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public List<EntityImage> getImagesForEntity(int entityId) throws SQLException {
        QueryBuilder<EntityImage, Integer> queryBuilder = queryBuilder();
        // Filters on the entity_id column, then sorts by ascending _id so the images keep their
        // stored order. An entity with no images yields an empty list.
        queryBuilder.where().eq("entity_id", entityId);
        return queryBuilder.orderBy("_id", true).query();
    }
}
