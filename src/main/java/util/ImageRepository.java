/*
 * Returns the support image repository's list of images for an entity id.
 */
package util;

import java.util.List;

/** The images of an entity. */
public final class ImageRepository {

    private ImageRepository() {
    }

    public static List getImagesForEntity(int entityId) {
        return app.support.ImageRepository.getEntityImages(entityId);
    }
}
