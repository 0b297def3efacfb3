/*
 * Looks up display names for entities, features, states and subsets through the database helper's
 * DAOs. A SQLException becomes a placeholder such as "entity:42", so callers always get a string
 * from these lookups. It also turns free text into lower-case underscore keys.
 */
package app.support;

import com.belbeza.lucid.mobile.core.model.Entity;

import app.feature.FeatureUtils;
import ui.EntityUtils;

import java.sql.SQLException;

public abstract class NameResolver {

    public static String getEntityTitle(int entityId) {
        try {
            Entity entity = DatabaseAccess.getDatabaseHelper().getEntityDao().getEntity(entityId);
            // A missing entity gives the same "entity:<id>" placeholder as a query failure.
            if (entity != null) {
                return EntityUtils.getDisplayName(entity);
            }
        } catch (SQLException e) {
            // ignore
        }
        return "entity:".concat(String.valueOf(entityId));
    }

    public static String getEntityName2(int entityId) {
        try {
            // Returns whatever the DAO yields, so a missing entity is not replaced by the
            // placeholder here. Only a SQLException reaches the fallback.
            return DatabaseAccess.getDatabaseHelper().getEntityDao().getEntityName(entityId);
        } catch (SQLException e) {
            // ignore
        }
        return "entity:".concat(String.valueOf(entityId));
    }

    public static String getFeatureTitle(int featureId) {
        try {
            return FeatureUtils.getFullName(DatabaseAccess.getDatabaseHelper().getFeatureDao().getFeature(featureId));
        } catch (SQLException e) {
            // ignore
        }
        return "feature:".concat(String.valueOf(featureId));
    }

    public static String getFeatureName2(int featureId) {
        try {
            return DatabaseAccess.getDatabaseHelper().getFeatureDao().getFeatureName(featureId);
        } catch (SQLException e) {
            // ignore
        }
        return "feature:".concat(String.valueOf(featureId));
    }

    /**
     * Example: "Leaf Shape (upper)" loses the brackets to become "Leaf Shape upper", then
     * "Leaf_Shape_upper", then "leaf_shape_upper". Java's \w is ASCII by default, so accented
     * letters are removed too: "Café" becomes "caf". toLowerCase uses the default locale.
     */
    public static String toResourceKey(String str) {
        if (str == null) return str;

        // remove any non-word characters (except whitespace)
        str = str.replaceAll("[^\\w\\s]", "");
        // replace whitespace with underscore
        str = str.replaceAll("[\\s]", "_");
        // return lower case string
        return str.toLowerCase();
    }

    public static String getStateName2(int stateId) {
        try {
            return DatabaseAccess.getDatabaseHelper().getStateDao().getStateName(stateId);
        } catch (SQLException e) {
            // ignore
        }
        return "state:".concat(String.valueOf(stateId));
    }

    public static String getSubsetName2(int subsetId) {
        try {
            return DatabaseAccess.getDatabaseHelper().getSubsetDao().getSubsetName(subsetId);
        } catch (SQLException e) {
            // ignore
        }
        return "subset:".concat(String.valueOf(subsetId));
    }

}
