package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.SearchIndexDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A word of the entities' texts and where it occurs: "entityId count" pairs, separated by spaces.
 */
@DatabaseTable(tableName = "search_index", daoClass = SearchIndexDaoImpl.class)
public class SearchIndex {

    @DatabaseField(id = true, columnName = "_id")
    private int id;

    @DatabaseField(columnName = "word")
    private String word;

    @DatabaseField(columnName = "matches")
    private String matches;

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public String getMatches() {
        return matches;
    }
}
