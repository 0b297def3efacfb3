/*
 * Declares a read of the whole search index table, implemented by SearchIndexDaoImpl.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.SearchIndex;

import java.sql.SQLException;
import java.util.List;

/**
 * Data access for the search index.
 */
public interface SearchIndexDao extends Dao<SearchIndex, Integer> {

    List<SearchIndex> getSearchIndices() throws SQLException;
}
