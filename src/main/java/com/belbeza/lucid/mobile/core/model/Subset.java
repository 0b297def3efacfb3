/*
 * Maps a Subset row. Its members are SubsetItem rows, and subset_type says whether their item ids
 * are features (1) or entities (2).
 */
package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.SubsetDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A named subset of the key: type 1 holds features, type 2 entities.
 */
@DatabaseTable(tableName = "Subset", daoClass = SubsetDaoImpl.class)
public class Subset {

    @DatabaseField(id = true, columnName = "_id")
    private int id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "subset_type")
    private byte subsetType;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public byte getSubsetType() {
        return subsetType;
    }
}
