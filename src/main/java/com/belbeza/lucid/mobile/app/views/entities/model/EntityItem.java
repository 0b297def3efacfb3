/*
 * Holds a flat, editable copy of an entity's display fields for use by list and detail views. The
 * constructor takes a one-time snapshot of an Entity's scalar fields, so later changes to that
 * Entity are not reflected here, and setters change only this item. Images are never read from the
 * entity; the list stays null until setImages is called. The has* checks let callers test whether
 * comments, a factsheet, an other name or a thumbnail are present before using the matching
 * getter.
 */
package com.belbeza.lucid.mobile.app.views.entities.model;

import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Image;

import java.util.List;

import mobile.util.StringUtils;

public class EntityItem {

    private int id;
    private byte entityType;
    private int parentId;
    private String name;
    private String formattedName;
    private String otherName;
    private String comments;
    private String factSheetPath;
    private String thumbnailPath;

    /**
     * Null until setImages is called, because the constructor does not fill it.
     */
    private List<Image> images;

    /**
     * Reads every field from e, so a null entity throws NullPointerException. For example, an
     * entity with id 7 and parent 3 yields an item whose getId() is 7 and getParentId() is 3, with
     * getImages() returning null.
     */
    public EntityItem(Entity e)
    {
        this.id = e.getId();
        this.entityType = e.getEntityType();
        this.parentId = e.getParentId();
        this.name = e.getName();
        this.formattedName = e.getFormattedName();
        this.otherName = e.getOtherName();
        this.comments = e.getComments();
        this.factSheetPath = e.getFactSheetPath();
        this.thumbnailPath = e.getThumbnailPath();
    }

    public String getComments()
    {
        return comments;
    }

    public byte getEntityType()
    {
        return entityType;
    }

    public String getFactSheetPath()
    {
        return factSheetPath;
    }

    public String getFormattedName()
    {
        return formattedName;
    }

    public int getId()
    {
        return id;
    }

    /**
     * Returns the stored list reference as is, or null if setImages was never called, so callers
     * must handle null.
     */
    public List<Image> getImages()
    {
        return images;
    }

    public String getName()
    {
        return name;
    }

    public String getOtherName()
    {
        return otherName;
    }

    public int getParentId()
    {
        return parentId;
    }

    public String getThumbnailPath()
    {
        return thumbnailPath;
    }

    /**
     * The four has* methods share one rule: each returns whatever StringUtils.hasContent says
     * about its field, so they follow any later setter call.
     */
    public boolean hasComments()
    {
        return StringUtils.hasContent(comments);
    }

    public boolean hasFactsheet()
    {
        return StringUtils.hasContent(factSheetPath);
    }

    public boolean hasOtherName()
    {
        return StringUtils.hasContent(otherName);
    }

    public boolean hasThumbnail()
    {
        return StringUtils.hasContent(thumbnailPath);
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public void setEntityType(byte entityType)
    {
        this.entityType = entityType;
    }

    public void setFactSheetPath(String factSheetPath)
    {
        this.factSheetPath = factSheetPath;
    }

    public void setFormattedName(String formattedName)
    {
        this.formattedName = formattedName;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show through getImages.
     */
    public void setImages(List<Image> images)
    {
        this.images = images;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOtherName(String otherName)
    {
        this.otherName = otherName;
    }

    public void setParentId(int parentId)
    {
        this.parentId = parentId;
    }

    public void setThumbnailPath(String thumbnailPath)
    {
        this.thumbnailPath = thumbnailPath;
    }
}
