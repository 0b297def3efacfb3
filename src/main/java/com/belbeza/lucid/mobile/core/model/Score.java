package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * What normal and numeric scores share: the entity and feature they score and the score value.
 */
public abstract class Score {

    @DatabaseField(id = true, columnName = "_id")
    private int id;

    @DatabaseField(columnName = "entity_id")
    private int entityId;

    @DatabaseField(columnName = "feature_id")
    private int featureId;

    @DatabaseField(columnName = "value")
    private byte value;

    public int getId() {
        return id;
    }

    public int getEntityId() {
        return entityId;
    }

    public int getFeatureId() {
        return featureId;
    }

    public byte getValue() {
        return value;
    }
}
