package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.EntityImage;

import java.sql.SQLException;
import java.util.List;

/**
 * Data access for {@link EntityImage}s.
 * 
 */
public interface EntityImageDao extends Dao<EntityImage, Integer> {
        
    /**
     * Returns a list of the images for a single entity.
     * 
     * @param entityId ID of the entity to fetch images for.
     * 
     * @return collection of {@link EntityImage}s linked to the entity
     * @throws SQLException
     */
    List<EntityImage> getImagesForEntity(int entityId) 
            throws SQLException;
    
}
