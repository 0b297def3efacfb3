package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.NormalScoreDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The score of an entity for one state: 1 present, 2 rare, 4 uncertain, 8 misinterpreted present, 16 misinterpreted rare.
 */
@DatabaseTable(tableName = "normal_score", daoClass = NormalScoreDaoImpl.class)
public class NormalScore extends Score {

    @DatabaseField(columnName = "state_id")
    private int stateId;

    public int getStateId() {
        return stateId;
    }
}
