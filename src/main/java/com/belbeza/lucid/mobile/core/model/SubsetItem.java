/*
 * Maps one SubsetItem row, joining a Subset (subset_id) to a feature or entity id (item_id); that
 * subset's type tells which of the two the id is.
 */
package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.SubsetItemDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One feature or entity id of a subset.
 */
@DatabaseTable(tableName = "SubsetItem", daoClass = SubsetItemDaoImpl.class)
public class SubsetItem {

    @DatabaseField(id = true, columnName = "_id")
    private int id;

    /**
     * No getter reads subsetId in this class, so it serves here only as a stored column.
     */
    @DatabaseField(columnName = "subset_id")
    private int subsetId;

    @DatabaseField(columnName = "item_id")
    private int itemId;

    public int getId() {
        return id;
    }

    public int getItemId() {
        return itemId;
    }
}
