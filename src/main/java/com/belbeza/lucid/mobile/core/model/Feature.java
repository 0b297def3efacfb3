/*
 * Maps one row of the Feature table through ORMLite for FeatureDaoImpl. ORMLite fills each field
 * from its column, and the getters are the only way to read them. Headings (type 3) and the
 * features under them are rows of this same table, linked through parent_id.
 */
package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.FeatureDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A feature of the key: type 1 multistate, 2 numeric, 3 heading; parent_id is its group (heading) id.
 */
@DatabaseTable(tableName = "Feature", daoClass = FeatureDaoImpl.class)
public class Feature {

    @DatabaseField(id = true, columnName = "_id")
    private int id;

    /**
     * Read from the parent_id column but named groupId; it holds the _id of the heading feature
     * this one sits under.
     */
    @DatabaseField(columnName = "parent_id")
    private int groupId;

    /**
     * Byte code as in the class doc, so compare it against 1, 2 or 3 rather than an enum.
     */
    @DatabaseField(columnName = "feature_type")
    private byte featureType;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "list_name")
    private String listName;

    @DatabaseField(columnName = "units")
    private String units;

    @DatabaseField(columnName = "match_type")
    private byte matchType;

    @DatabaseField(columnName = "fact_sheet_path")
    private String factSheetPath;

    @DatabaseField(columnName = "has_fact_sheet")
    private boolean hasFactSheet;

    @DatabaseField(columnName = "has_images")
    private boolean hasImages;

    @DatabaseField(columnName = "thumbnail_path")
    private String thumbnailPath;

    @DatabaseField(columnName = "comments")
    private String comments;

    public int getId() {
        return id;
    }

    public int getGroupId() {
        return groupId;
    }

    public byte getFeatureType() {
        return featureType;
    }

    public String getName() {
        return name;
    }

    public String getListName() {
        return listName;
    }

    public String getUnits() {
        return units;
    }

    public byte getMatchType() {
        return matchType;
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

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getComments() {
        return comments;
    }

    /**
     * The same blank test as Entity.hasOtherName: null or whitespace-only list names give false,
     * so a caller can tell whether a separate list name exists.
     */
    public boolean hasListName() {
        return (listName != null) && (listName.trim().length() > 0);
    }
}
