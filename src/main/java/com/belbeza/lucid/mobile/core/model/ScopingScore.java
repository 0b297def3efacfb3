package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.ScopingScoreDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Scope of a feature for an entity: value 0 means the feature is not scoped for (does not apply to) the entity.
 */
@DatabaseTable(tableName = "ScopingScore", daoClass = ScopingScoreDaoImpl.class)
public class ScopingScore {

    @DatabaseField(id = true, columnName = "_id")
    private int id;

    @DatabaseField(columnName = "feature_id")
    private int featureId;

    @DatabaseField(columnName = "entity_id")
    private int entityId;

    @DatabaseField(columnName = "value")
    private byte value;

    public int getId() {
        return id;
    }

    public int getFeatureId() {
        return featureId;
    }

    public int getEntityId() {
        return entityId;
    }

    public byte getValue() {
        return value;
    }
}
