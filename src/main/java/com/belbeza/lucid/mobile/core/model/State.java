/*
 * Maps a row of the State table through ORMLite for StateDaoImpl. Each state belongs to one
 * multistate feature through feature_id and carries its own names, comments, fact sheet and
 * thumbnail data, all read only through getters.
 */
package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.StateDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A state of a multistate feature.
 */
@DatabaseTable(tableName = "State", daoClass = StateDaoImpl.class)
public class State {

    @DatabaseField(id = true, columnName = "_id")
    private int id;

    /**
     * Links the state to its Feature row by that feature's _id.
     */
    @DatabaseField(columnName = "feature_id")
    private int featureId;

    @DatabaseField(columnName = "name")
    private String name;

    /**
     * Unlike Feature, State has no hasListName helper, so a null or blank list_name is returned as
     * it is.
     */
    @DatabaseField(columnName = "list_name")
    private String listName;

    @DatabaseField(columnName = "fact_sheet_path")
    private String factSheetPath;

    /**
     * The has_* flags come from their own columns, not from whether the matching path field is
     * null.
     */
    @DatabaseField(columnName = "has_fact_sheet")
    private boolean hasFactSheet;

    @DatabaseField(columnName = "has_images")
    private boolean hasImages;

    @DatabaseField(columnName = "has_thumbnail")
    private boolean hasThumbnail;

    @DatabaseField(columnName = "thumbnail_path")
    private String thumbnailPath;

    @DatabaseField(columnName = "comments")
    private String comments;

    public int getId() {
        return id;
    }

    public int getFeatureId() {
        return featureId;
    }

    public String getName() {
        return name;
    }

    public String getListName() {
        return listName;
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

    public String getComments() {
        return comments;
    }
}
