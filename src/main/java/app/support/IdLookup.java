package app.support;

import com.belbeza.lucid.mobile.core.model.Entity;

import java.sql.SQLException;
import java.util.List;

import logging.Logger;
import mobile.util.CollectionUtils;

public abstract class IdLookup {

    /**
     * A SQL failure gives false. A missing entity would throw NullPointerException, since the
     * result is not null-checked.
     */
    public static boolean hasFactSheet(int entityId) {
        try {
            Entity entity = DatabaseAccess.getDatabaseHelper().getEntityDao().getEntity(entityId);
            return entity.getHasFactSheet();
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Get the entity id for an entity with the specified factsheet path
     *
     * @param path Path to factsheet file
     * @return The entity id, or -1 if not found
     */
    public static int getEntityIdByFactSheetPath(String path) {
        try {
            // When several entities share the path, the first id returned wins and a warning is
            // logged.
            List<Integer> ids = DatabaseAccess.getDatabaseHelper().getEntityDao().getEntityIdsByFactSheetPath(path);
            if (CollectionUtils.isNotEmpty(ids)) {
                if (ids.size() > 1) {
                    // there should only be one entity for each factsheet
                    Logger.warn("multiple entities with factsheet path: %s ", path);
                }
                return ids.get(0);
            }
        } catch (SQLException e) {
            // ignore
        }
        return -1;
    }

    /**
     * Get the feature id for a state with the specified id
     *
     * @param stateId State id
     * @return The feature id, or -1 if not found
     */
    public static int getFeatureIdForState(int stateId) {
        // The -1 here covers only SQL failures; what an unknown state returns is up to the DAO.
        try {
            return DatabaseAccess.getDatabaseHelper().getStateDao().getFeatureId(stateId);
        } catch (SQLException e) {
            return -1;
        }
    }

    /**
     * Get the feature id for a feature with the specified factsheet path
     *
     * @param path Path to factsheet file
     * @return The feature id, or -1 if not found
     */
    public static int getFeatureIdByFactSheetPath(String path) {
        try {
            // Same first-wins rule as the entity lookup above.
            List<Integer> ids = DatabaseAccess.getDatabaseHelper().getFeatureDao().getFeatureIdsByFactSheetPath(path);
            if (CollectionUtils.isNotEmpty(ids)) {
                if (ids.size() > 1) {
                    // there should only be one feature for each factsheet
                    Logger.warn("multiple features with factsheet path: %s ", path);
                }
                return ids.get(0);
            }
        } catch (SQLException e) {
            // ignore
        }
        return -1;
    }

}
