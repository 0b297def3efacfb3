package util;

import app.core.BaseApplication;

import java.util.List;

/** What the entity screen's menu may offer for an entity. */
public final class EntityFeatures {

    private EntityFeatures() {
    }

    /** Differences need the entity and at least one other entity left to compare it with. */
    public static boolean hasDiff(int entityId) {
        return BaseApplication.getInstance().getPlayerState().countRetainedEntities() > 1;
    }

    /** True when the entity has images. */
    public static boolean hasPhotos(int entityId) {
        List images = app.support.ImageRepository.getEntityImages(entityId);
        return images != null && !images.isEmpty();
    }
}
