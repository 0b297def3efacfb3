package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.DependencyScoreDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Makes a feature depend on a state: value 1 discards the feature while the state is selected, 2 shows it only once the state is selected.
 */
@DatabaseTable(tableName = "DependencyScore", daoClass = DependencyScoreDaoImpl.class)
public class DependencyScore {

    @DatabaseField(id = true, columnName = "_id")
    private int id;

    @DatabaseField(columnName = "state_id")
    private int stateId;

    @DatabaseField(columnName = "feature_id")
    private int featureId;

    @DatabaseField(columnName = "value")
    private byte value;

    public int getId() {
        return id;
    }

    public int getStateId() {
        return stateId;
    }

    public int getFeatureId() {
        return featureId;
    }

    public byte getValue() {
        return value;
    }
}
