/*
 * Maps one row of the Entity table through ORMLite for EntityDaoImpl. ORMLite fills each field
 * from its column, and the class has no setters, so code outside reads the values only through the
 * getters. hasOtherName adds a blank test over the raw other_name column.
 */
package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.EntityDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An entity of the key (a taxon); type 2 marks a group whose children point at it through parent_id.
 */
@DatabaseTable(tableName = "Entity", daoClass = EntityDaoImpl.class)
public class Entity {

    /**
     * The _id column is the primary key, so the DAO looks entities up by this value.
     */
    @DatabaseField(id = true, columnName = "_id")
    private int id;

    /**
     * Plain int id of the parent entity, not a loaded Entity object; resolving the parent takes a
     * separate DAO lookup.
     */
    @DatabaseField(columnName = "parent_id")
    private int parentId;

    /**
     * Stored as a byte code, so compare it against numbers such as 2 for a group.
     */
    @DatabaseField(columnName = "entity_type")
    private byte entityType;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "formatted_name")
    private String formattedName;

    @DatabaseField(columnName = "other_name")
    private String otherName;

    @DatabaseField(columnName = "comments")
    private String comments;

    @DatabaseField(columnName = "fact_sheet_path")
    private String factSheetPath;

    @DatabaseField(columnName = "has_fact_sheet")
    private boolean hasFactSheet;

    @DatabaseField(columnName = "has_images")
    private boolean hasImages;

    @DatabaseField(columnName = "has_thumbnail")
    private boolean hasThumbnail;

    @DatabaseField(columnName = "thumbnail_path")
    private String thumbnailPath;

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public byte getEntityType() {
        return entityType;
    }

    public String getName() {
        return name;
    }

    public String getFormattedName() {
        return formattedName;
    }

    public String getOtherName() {
        return otherName;
    }

    public String getComments() {
        return comments;
    }

    public String getFactSheetPath() {
        return factSheetPath;
    }

    public boolean getHasFactSheet() {
        return hasFactSheet;
    }

    public boolean getHasImages() {
        return hasImages;
    }

    public boolean getHasThumbnail() {
        return hasThumbnail;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    /**
     * Gives true only when there is a non-blank character: null, "" and "  " (which trims to
     * length 0) all give false.
     */
    public boolean hasOtherName() {
        return (otherName != null) && (otherName.trim().length() > 0);
    }
}
