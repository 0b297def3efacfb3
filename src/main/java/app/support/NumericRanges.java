/*
 * Computes the lowest and highest numeric score a feature has among the entities the selection
 * engine still retains. The database helper and the selection engine are both taken from the
 * BaseApplication singleton.
 */
package app.support;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.NumericRange;

import app.core.BaseApplication;
import app.keys.SelectionEngine;
import logging.Logger;
import util.ScoreRangePair;

import java.sql.SQLException;
import java.util.Set;

public abstract class NumericRanges {

    public static NumericRange getScoreRange2(int featureId) {
        // Both bounds stay -1.0 when the query throws, so callers receive a NumericRange of (-1.0,
        // -1.0) instead of an exception.
        double floor = -1.0;
        double ceiling = -1.0;

        // Restricting the query to the retained entity ids lets the range shrink as selections
        // narrow the result. For example, retained scores 2.5 and 10 give (2.5, 10.0).
        Set entityIds = getSettings().getRetainedEntityIds();

        try {
            ScoreRangePair scoreRange = getDatabaseHelper().getNumericScoreDao().getScoreRange(featureId, entityIds);

            floor = (Double) scoreRange.first;
            ceiling = (Double) scoreRange.second;
        } catch (SQLException e) {
            Logger.warnWithThrowable(e, "Exception: %s", e.getMessage());
        }
        return new NumericRange(floor, ceiling);
    }

    private static DatabaseHelper getDatabaseHelper() {
        return BaseApplication.getInstance().getDatabaseHelper();
    }

    /**
     * Returns the application's current player state, typed as the SelectionEngine that supplies
     * the retained entity ids.
     */
    private static SelectionEngine getSettings() {
        return BaseApplication.getInstance().getPlayerState();
    }

}
