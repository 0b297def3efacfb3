/*
 * Answers subset queries with ORMLite. Single subsets and names come by primary key, the list of
 * subsets of one type comes from queryForEq, and ids of one type come through IntRowMapper from an
 * _id-only select.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.Subset;

import java.sql.SQLException;
import java.util.List;

/**
 * ORMLite DAO for subsets.
 */
public class SubsetDaoImpl extends BaseDaoImpl<Subset, Integer> implements SubsetDao {

    public SubsetDaoImpl(ConnectionSource connectionSource, Class<Subset> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public Subset getSubset(int subsetId) throws SQLException {
        return queryForId(subsetId);
    }

    @Override
    public String getSubsetName(int subsetId) throws SQLException {
        Subset subset = queryForId(subsetId);
        // An unknown id gives null rather than throwing.
        return (subset == null) ? null : subset.getName();
    }

    @Override
    public List<Subset> getSubsets(byte subsetType) throws SQLException {
        // queryForEq sets no order, so rows come in the database's order. Only getSubsetIdsByType
        // below sorts by id.
        return queryForEq("subset_type", subsetType);
    }

    @Override
    public List<Integer> getSubsetIdsByType(byte subsetType) throws SQLException {
        QueryBuilder<Subset, Integer> queryBuilder = queryBuilder().selectColumns("_id");
        queryBuilder.where().eq("subset_type", subsetType);
        // Returns the ids of the subsets that getSubsets(subsetType) would load, sorted by
        // ascending _id.
        return IntRowMapper.queryIds(this, queryBuilder.orderBy("_id", true));
    }
}
