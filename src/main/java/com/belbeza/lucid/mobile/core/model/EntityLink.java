package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.EntityLinkDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A link shown in the menu of an entity: type "description" for a fact sheet page, "file" for an asset, else a web address.
 */
@DatabaseTable(tableName = "EntityLink", daoClass = EntityLinkDaoImpl.class)
public class EntityLink {

    @DatabaseField(id = true, columnName = "_id")
    private int id;

    @DatabaseField(columnName = "entity_id")
    private int entityId;

    @DatabaseField(columnName = "caption")
    private String caption;

    @DatabaseField(columnName = "path")
    private String path;

    @DatabaseField(columnName = "link_type")
    private String type;

    public int getId() {
        return id;
    }

    public int getEntityId() {
        return entityId;
    }

    public String getCaption() {
        return caption;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }
}
