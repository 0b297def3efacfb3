/*
 * Reports whether a feature, state or entity, looked up by id through the application's database
 * helper, is marked as having a fact sheet. Any other kind, or an SQLException from the lookup,
 * gives false.
 */
package app.support2;

import app.core.BaseApplication;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

import java.sql.SQLException;

public abstract class SubsetRules {
    private static DatabaseHelper getDatabaseHelper() {
        return BaseApplication.getInstance().getDatabaseHelper();
    }

    // b: 1 = feature, 2 = state, 3 = entity
    public static boolean hasFactSheet(byte b, int i) {
        try {
            if (b == 1) {
                return getDatabaseHelper().getFeatureDao().getFeature(i).getHasFactSheet();
            }
            if (b == 2) {
                return getDatabaseHelper().getStateDao().getState(i).getHasFactSheet();
            }
            if (b == 3) {
                return getDatabaseHelper().getEntityDao().getEntity(i).getHasFactSheet();
            }
            return false;
        } catch (SQLException e) {
            return false;
        }
    }
}
