/*
 * Lists the item ids of one subset from the subset item table through ORMLite, selecting just the
 * item_id column and mapping it with IntRowMapper.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.SubsetItem;

import java.sql.SQLException;
import java.util.List;

/**
 * ORMLite DAO for subset items.
 */
public class SubsetItemDaoImpl extends BaseDaoImpl<SubsetItem, Integer> implements SubsetItemDao {

    public SubsetItemDaoImpl(ConnectionSource connectionSource, Class<SubsetItem> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public List<Integer> getItemIds(int subsetId) throws SQLException {
        // Only item_id is read, so the result is feature or entity ids depending on the subset's
        // type, not item row ids.
        QueryBuilder<SubsetItem, Integer> queryBuilder = queryBuilder().selectColumns("item_id");
        queryBuilder.where().eq("subset_id", subsetId);
        // Sorted by ascending item id rather than row id. An unknown or empty subset yields an
        // empty list.
        return IntRowMapper.queryIds(this, queryBuilder.orderBy("item_id", true));
    }
}
