/*
 * Declares the lookups for Entity rows keyed by Integer. These cover a single id, a set of ids, a
 * parent id, a byte type, a name and a fact sheet path, along with queries that return only ids
 * and single-value getters for an entity's parent id or name. The id and single-value methods, and
 * getEntity, declare SQLException, while the other list queries do not.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.Entity;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public interface EntityDao extends Dao<Entity, Integer>
{
    Entity getEntity(final int entityId) throws SQLException;
    List<Entity> getEntities(final Set<Integer> entityIds);
    List<Entity> getEntities(final int parentId);
    List<Entity> getEntitiesByType(final byte type);
    List<Entity> getEntities(final Set<Integer> entityIds, final byte type);
    List<Entity> getEntities();
    List<Entity> getEntities(int parentId, Set<Integer> entityIds);

    List<Integer> getEntityIds() throws SQLException;
    List<Integer> getEntityIdsByType(final byte type) throws SQLException;
    List<Integer> getEntityIdsByFactSheetPath(final String factSheetPath) throws SQLException;

    int getParentId(final int entityId) throws SQLException;
    String getEntityName(final int entityId) throws SQLException;

    List<Entity> getByName(final String name);
    List<Integer> getEntityIdsByParentId(final int parentId) throws SQLException;
}
