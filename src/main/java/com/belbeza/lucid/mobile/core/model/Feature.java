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

    @DatabaseField(columnName = "parent_id")
    private int groupId;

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

    @DatabaseField(columnName = "best")
    private boolean best;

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

    public boolean getBest() {
        return best;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setFeatureType(byte featureType) {
        this.featureType = featureType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setMatchType(byte matchType) {
        this.matchType = matchType;
    }

    public void setBest(boolean best) {
        this.best = best;
    }

    public void setFactSheetPath(String factSheetPath) {
        this.factSheetPath = factSheetPath;
    }

    public void setHasFactSheet(boolean hasFactSheet) {
        this.hasFactSheet = hasFactSheet;
    }

    public void setHasImages(boolean hasImages) {
        this.hasImages = hasImages;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public boolean hasListName() {
        return (listName != null) && (listName.trim().length() > 0);
    }
}
