/*
 * Maps a row of entity_image, adding to BaseImage's columns the entity_id that ties the image to
 * its entity.
 */
package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.EntityImageDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An image of an entity.
 */
@DatabaseTable(tableName = "entity_image", daoClass = EntityImageDaoImpl.class)
public class EntityImage extends BaseImage {

    @DatabaseField(columnName = "entity_id")
    private int entityId;

    public int getEntityId() {
        return entityId;
    }
}
