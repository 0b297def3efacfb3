package com.belbeza.lucid.mobile.app.database.dao.support;

import com.j256.ormlite.dao.RawRowMapper;

/**
 * Maps a raw result row to the int in its first column.
 */
public class IntRowMapper implements RawRowMapper<Integer> {

    @Override
    public Integer mapRow(String[] columnNames, String[] resultColumns) {
        return Integer.valueOf(resultColumns[0]);
    }
}
