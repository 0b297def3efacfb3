/*
 * Passes an entity id straight to NameResolver.getEntityName2 and returns its name.
 */
package helpers;

import app.support.NameResolver;

/** Entity lookups for titles. */
public final class EntityUtils {

    private EntityUtils() {
    }

    public static String getEntityName(int entityId) {
        return NameResolver.getEntityName2(entityId);
    }
}
