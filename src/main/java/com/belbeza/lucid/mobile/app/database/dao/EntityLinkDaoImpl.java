/*
 * Reads EntityLink rows through ORMLite, looked up either by link id or by the entity they belong
 * to. count and getLink rethrow SQLException as DataAccessException, while getLinksForEntity lets
 * it reach the caller.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.core.model.EntityLink;

import java.sql.SQLException;
import java.util.List;

public class EntityLinkDaoImpl extends BaseDaoImpl<EntityLink, Integer>
        implements EntityLinkDao {

    public EntityLinkDaoImpl(ConnectionSource connectionSource,
            DatabaseTableConfig<EntityLink> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * This constructor is given no ConnectionSource, so one must be supplied to the DAO before any
     * query runs.
     */
    public EntityLinkDaoImpl(Class<EntityLink> dataClass) throws SQLException {
        super(dataClass);
    }

    public EntityLinkDaoImpl(ConnectionSource connectionSource,
            Class<EntityLink> dataClass) throws SQLException {
        
        super(connectionSource, dataClass);
    }

    @Override
    public long count(int entityId) {
        try {
            QueryBuilder<EntityLink, Integer> queryBuilder = queryBuilder();
            // setCountOf(true) turns the select into a row count, so countOf returns how many
            // links have this entity_id. An entity with no links gives 0.
            queryBuilder.setCountOf(true)
                .where()
                .eq("entity_id", entityId);
            
            return countOf(queryBuilder.prepare());
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
        
    }

    @Override
    public EntityLink getLink(int id) {
        try {
            return queryForId(id);
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    @Override
    public List<EntityLink> getLinksForEntity(int entityId)
            throws SQLException {
        
        // queryForEq builds the entity_id equality query itself. An entity with no links gives an
        // empty list.
        return this.queryForEq("entity_id", entityId);
    }

}
