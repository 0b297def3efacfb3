package com.belbeza.lucid.mobile.app.views.differences.model;

/**
 * One row of the differences results: an entity and how it is scored for the chosen feature.
 */
public class ResultItem {

    private int entityId;
    private String entityName;
    private String differenceText;

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getDifferenceText() {
        return differenceText;
    }

    public void setDifferenceText(String differenceText) {
        this.differenceText = differenceText;
    }

    @Override
    public String toString() {
        return entityName + ": " + differenceText;
    }
}
