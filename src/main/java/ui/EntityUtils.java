/*
 * Static helpers around entities build a display label, query parent and child links through the
 * application's database helper, and check subkey comments and retained state. The database
 * lookups catch SQLException and return a fallback value instead.
 */
package ui;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;
import com.belbeza.lucid.mobile.core.model.Entity;

import app.core.BaseApplication;
import app.keys.SelectionEngine;
import mobile.util.CollectionUtils;
import mobile.util.StringUtils;

import java.sql.SQLException;

public abstract class EntityUtils {
    public static String getDisplayName(Entity entity) {
        StringBuilder displayName = new StringBuilder();
        // The formatted name is used when it has content, else the plain name, so with other name
        // Y the result reads X (Y).
        displayName.append((StringUtils.hasContent(entity.getFormattedName()) ? entity.getFormattedName() : entity.getName()));

        if (entity.hasOtherName()) {
            displayName.append(" (");
            displayName.append(entity.getOtherName());
            displayName.append(")");
        }

        return displayName.toString();
    }

    public static int getParentId2(int entityId) {
        try {
            return getDatabaseHelper().getEntityDao().getParentId(entityId);
        } catch (SQLException ignored) {}
        // -1 is returned only when the query throws.
        return -1;
    }

    private static DatabaseHelper getDatabaseHelper() {
        return BaseApplication.getInstance().getDatabaseHelper();
    }

    private static SelectionEngine getDataStore() {
        return BaseApplication.getInstance().getPlayerState();
    }

    public static boolean hasChildEntities(int entityId) {
        try {
            return CollectionUtils.isNotEmpty(getDatabaseHelper().getEntityDao().getEntityIdsByParentId(entityId));
        } catch (SQLException ignored) {}
        // A failed query reports no children.
        return false;
    }

    public static boolean isSubkey(EntityItem item) {
        // Null items and items without comments are not subkeys, and the comment must begin with
        // subkey:.
        return (item != null && item.hasComments() && item.getComments().startsWith("subkey:"));
    }

    public static boolean isEntityFlagged(int entityId) {
        return getDataStore().isRetainedEntity(entityId);
    }
}
