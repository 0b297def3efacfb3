/*
 * Maps the shared image columns for ORMLite subclasses. The id, filename and size are filled from
 * the columns, and only the caption can be set.
 */
package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * The columns that entity, feature and state images share.
 */
public abstract class BaseImage implements Image {

    /**
     * Marks _id as the primary key that the image DAOs' queryForId and _id ordering rely on.
     */
    @DatabaseField(id = true, columnName = "_id")
    private int id;

    @DatabaseField(columnName = "filename")
    private String filename;

    @DatabaseField(columnName = "caption")
    private String caption;

    @DatabaseField(columnName = "file_size")
    private int size;

    public int getId() {
        return id;
    }

    @Override
    public String getFilename() {
        return filename;
    }

    @Override
    public String getCaption() {
        return caption;
    }

    @Override
    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public int getSize() {
        return size;
    }
}
