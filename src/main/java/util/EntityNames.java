package util;

import app.support.NameResolver;

/** Names for titles and filters. */
public final class EntityNames {

    private EntityNames() {
    }

    /** The entity's name. */
    public static String getName(int entityId) {
        return NameResolver.getEntityName2(entityId);
    }

    /** The name of a feature group (a heading feature). */
    public static String getGroupName(int groupId) {
        return NameResolver.getFeatureName2(groupId);
    }

    /** The feature's name. */
    public static String getNameOf(int featureId) {
        return NameResolver.getFeatureName2(featureId);
    }
}
