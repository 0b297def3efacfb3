/*
 * Maps a row of state_image, adding to BaseImage's columns the state_id that ties the image to its
 * state.
 */
package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.StateImageDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An image of a state.
 */
@DatabaseTable(tableName = "state_image", daoClass = StateImageDaoImpl.class)
public class StateImage extends BaseImage {

    @DatabaseField(columnName = "state_id")
    private int stateId;

    public int getStateId() {
        return stateId;
    }
}
