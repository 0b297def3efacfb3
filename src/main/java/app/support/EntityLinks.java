/*
 * Queries entity links through the shared database helper's entity link DAO. A database exception
 * is logged and never propagated: each method falls back to an empty list or false.
 */
package app.support;

import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.core.model.EntityLink;

import logging.Logger;
import mobile.util.CollectionUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class EntityLinks {

    /**
     * Copies every link the DAO returns for the entity into a new raw list. If the query throws
     * SQLException, the error is logged and the empty list is returned.
     */
    public static List getLinksForEntityOfType(int entityId, String type) {
        List returnList = new ArrayList();
        try {
            List<EntityLink> entityLinks = DatabaseAccess.getDatabaseHelper().getEntityLinkDao().getLinksForEntity(entityId);

            for (EntityLink entityLink : entityLinks) {
                if (type != null) {
                    type.equals(entityLink.getType());
                }
                returnList.add(entityLink);
            }
        } catch (SQLException e) {
            Logger.errorWithThrowable(e, "Exception: %s", e.getMessage());
        }
        return returnList;
    }

    /**
     * Only the first link in the DAO's order is examined. The result is true when that link's type
     * is exactly "description" (case-sensitive), and false for no links or a failed query.
     */
    public static boolean hasDescriptionLink(int entityId) {
        try {
            List<EntityLink> linkList = DatabaseAccess.getDatabaseHelper().getEntityLinkDao().getLinksForEntity(entityId);
            if (CollectionUtils.isNotEmpty(linkList)) {
                return "description".equals(linkList.get(0).getType());
            }
        } catch (SQLException e) {
            Logger.errorWithThrowable(e, "Exception: %s", e.getMessage());
        }
        return false;
    }

    public static boolean hasLinks(int entityId) {
        try {
            // Uses a count query rather than loading the links. A DataAccessException is logged
            // and reported as false.
            long count = DatabaseAccess.getDatabaseHelper().getEntityLinkDao().count(entityId);
            return (count > 0L);
        } catch (DataAccessException e) {
            Logger.errorWithThrowable(e, "Exception: %s", e.getMessage());
        }
        return false;
    }

}
