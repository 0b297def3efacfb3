package com.belbeza.lucid.mobile.app.database.dao.support;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import mobile.util.IoUtils;

/**
 * Maps a raw result row to the int in its first column.
 */
public class IntRowMapper implements RawRowMapper<Integer> {

    @Override
    public Integer mapRow(String[] columnNames, String[] resultColumns) {
        return Integer.valueOf(resultColumns[0]);
    }

    /**
     * Runs the query, with its arguments, for its first column, as ints.
     */
    public static <T> List<Integer> queryIds(Dao<T, Integer> dao, QueryBuilder<T, Integer> queryBuilder,
            String... arguments) throws SQLException {
        GenericRawResults<Integer> results = null;
        try {
            results = dao.queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper(), arguments);
            return results.getResults();
        } finally {
            IoUtils.closeQuietly(results);
        }
    }
}
