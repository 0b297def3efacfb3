/*
 * Static helpers that answer questions about features and states. Selection questions go to the
 * SelectionEngine held as the application's player state, which is fetched fresh on each call.
 * Stored attributes come from the application's DatabaseHelper DAOs. Most DAO helpers swallow
 * SQLException and fall back to an empty path, -1 or false, so callers cannot tell a failed query
 * from a missing value. getFullName instead climbs the group chain with repeated feature lookups
 * and returns whatever label it has built so far.
 */
package app.feature;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.State;

import java.sql.SQLException;

import app.core.BaseApplication;
import app.keys.SelectionEngine;

import mobile.util.CollectionUtils;
import mobile.util.StringUtils;

public abstract class FeatureUtils {


    public static boolean isFeatureSelected(int itemId) {
        return getModelAccessor().isFeatureSelected(itemId);
    }

    public static boolean isStatePruned(int itemId) {
        return getModelAccessor().isStatePruned(itemId);
    }

    public static boolean isStateSelected(int itemId) {
        return getModelAccessor().isStateSelected(itemId);
    }

    public static boolean isFeatureActive(int itemId) {
        return getModelAccessor().isFeatureActive(itemId);
    }

    public static NumericInputHolder getNumericInputHolder(int featureId) {
        return getModelAccessor().getNumericInput(featureId);
    }

    /**
     * Nothing is cached: each call asks BaseApplication for the current player state, so a
     * replaced engine takes effect at once.
     */
    private static SelectionEngine getModelAccessor() {
        return BaseApplication.getInstance().getPlayerState();
    }

    /**
     * Returns "" both when the state has no fact sheet and when the lookup throws SQLException;
     * the path is read only when getHasFactSheet is true.
     */
    public static String getStateFactSheetPath(int stateId) {
        try {
            State state = getDatabaseHelper().getStateDao().getState(stateId);
            if (state.getHasFactSheet()) {
                return state.getFactSheetPath();
            }
        } catch (SQLException ex) {
        }
        return "";
    }

    /**
     * -1 marks a failed lookup, so callers must check for it before using the id.
     */
    public static int getStateFeatureId(int stateId) {
        try {
            return getDatabaseHelper().getStateDao().getFeatureId(stateId);
        } catch (SQLException ex) {
        }
        return -1;
    }

    public static boolean stateHasImages(int stateId) {
        try {
            return getDatabaseHelper().getStateDao().getState(stateId).getHasImages();
        } catch (SQLException ex) {
        }
        return false;
    }

    public static String getStateThumbnailPath(int stateId) {
        try {
            State state = getDatabaseHelper().getStateDao().getState(stateId);
            if (state.getHasThumbnail()) {
                return state.getThumbnailPath();
            }
        } catch (SQLException ex) {
        }
        return "";
    }

    /**
     * True only for a non-empty list name that differs from the name. A feature named "Leaf" whose
     * list name is "Leaf" or empty gives false.
     */
    public static boolean hasDistinctListName(Feature feature) {
        if (StringUtils.hasContent(feature.getListName())) {
            return !feature.getListName().equals(feature.getName());
        } else {
            return false;
        }
    }

    /**
     * A feature has children when some feature lists it as its group id. An empty id list and a
     * failed query both give false.
     */
    public static boolean hasChildFeatures(int featureId) {
        try {
            return CollectionUtils.isNotEmpty(getDatabaseHelper().getFeatureDao().getFeatureIdsByGroupId(featureId));
        } catch (SQLException ex) {
        }
        return false;
    }

    public static String getFactSheetPathForFeature(int featureId) {
        try {
            Feature feature = getDatabaseHelper().getFeatureDao().getFeature(featureId);
            if (feature.getHasFactSheet()) {
                return feature.getFactSheetPath();
            }
        } catch (SQLException ex) {
        }
        return "";
    }

    public static int getFeatureGroupId(int featureId) {
        try {
            return getDatabaseHelper().getFeatureDao().getGroupId(featureId);
        } catch (SQLException ex) {
        }
        return -1;
    }

    /**
     * Top-level features (group id 0 or less) return their plain name. A child with no distinct
     * list name is prefixed with its ancestors' names until the root (group id 0 or less) or the first ancestor
     * that has a distinct list name. For example, "Leaf" under "Shape" gives "Shape > Leaf".
     */
    public static String getFullName(Feature feature) {
        // A group id above 0 means the feature sits inside another feature; ids of 0 or below mark
        // roots.
        if (feature.getGroupId() > 0) {
            if (hasDistinctListName(feature)) {
                return feature.getListName();
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(feature.getName());
                try {
                    while (feature.getGroupId() > 0) {
                        // Each pass replaces feature with its parent. The loop ends at a root, or
                        // stops early at the first ancestor with a distinct list name, which then
                        // stands in for the rest of the chain. For example, "Leaf" under "Shape",
                        // where "Shape" has the list name "Leaf shapes", gives "Leaf shapes >
                        // Leaf" and skips the root.
                        feature = getDatabaseHelper().getFeatureDao().getFeature(feature.getGroupId());
                        if (hasDistinctListName(feature)) {
                            sb.insert(0, feature.getListName().concat(" > "));
                            break;
                        } else {
                            sb.insert(0, feature.getName().concat(" > "));
                        }
                    }
                } catch (SQLException ex) {
                }
                // Also reached after a SQLException, which returns the partial label: just "Leaf"
                // if the first parent lookup fails.
                return sb.toString();
            }

        }
        return feature.getName();
    }

    public static boolean featureHasImages(int featureId) {
        try {
            Feature feature = getDatabaseHelper().getFeatureDao().getFeature(featureId);
            return feature.getHasImages();
        } catch (SQLException ex) {
        }
        return false;
    }

    /** True when a number is entered for the feature. */
    public static boolean hasNumericInput(int featureId) {
        return getNumericInputHolder(featureId) != null;
    }

    /** A pruned state is shown dimmed. */
    public static boolean isStateDisabled(int stateId) {
        return isStatePruned(stateId);
    }

    /** A group is a feature that holds other features. */
    public static boolean isValidGroup(int groupId) {
        // A failed child query makes the id look like no group.
        return hasChildFeatures(groupId);
    }

    private static DatabaseHelper getDatabaseHelper() {
        return BaseApplication.getInstance().getDatabaseHelper();
    }
}
