/*
 * Maps a NumericScore row. To the entity, feature and value columns it inherits from Score, it
 * adds four double bounds. The normal pair lies inside the outside pair, so code can test a value
 * against either range.
 */
package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.NumericScoreDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The range of a numeric feature for an entity: normal (n_min..n_max) inside the outside range (o_min..o_max).
 */
@DatabaseTable(tableName = "NumericScore", daoClass = NumericScoreDaoImpl.class)
public class NumericScore extends Score {

    @DatabaseField(columnName = "n_min")
    private double normalMin;

    @DatabaseField(columnName = "n_max")
    private double normalMax;

    @DatabaseField(columnName = "o_min")
    private double outsideMin;

    @DatabaseField(columnName = "o_max")
    private double outsideMax;

    public double getNormalMin() {
        return normalMin;
    }

    public double getNormalMax() {
        return normalMax;
    }

    public double getOutsideMin() {
        return outsideMin;
    }

    public double getOutsideMax() {
        return outsideMax;
    }
}
