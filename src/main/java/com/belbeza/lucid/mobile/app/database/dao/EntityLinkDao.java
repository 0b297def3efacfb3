package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.EntityLink;

import java.sql.SQLException;
import java.util.List;

/**
 * Data access for EntityLink rows, which point to their owning entity through "entity_id".
 */
public interface EntityLinkDao extends Dao<EntityLink, Integer> {
    
    /**
     * Count the links for the specified entity.
     * 
     * @param entityId ID of the entity to count links for.
     * @return Number of links.
     */
    long count(int entityId);
    
    /**
     * Retrieve an entity link object.
     */
    EntityLink getLink(int id);
    
    /**
     * Returns a list of the links for an entity.
     * 
     * @param entityId ID of the entity to fetch links for.
     * 
     * @return collection of {@link EntityLink}s linked to the entity
     * @throws SQLException
     */
    List<EntityLink> getLinksForEntity(int entityId) 
            throws SQLException;
    
}
