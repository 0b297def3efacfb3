package access;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.support2.Launcher;

/**
 * Shows an item's images in the gallery: the images of a feature (1), state (2) or entity (3), or
 * a list of images at a position, in the gallery mode given (-1: the default).
 */
public final class EntityAccessPrompter {

    private EntityAccessPrompter() {
    }

    public static void prompt(Context context, byte itemType, int itemId) {
        Launcher.openGallery(context, itemType, itemId);
    }

    public static void openEntity(Context context, byte itemType, int itemId) {
        prompt(context, itemType, itemId);
    }

    public static void openThumbnail(Context context, byte itemType, int itemId) {
        prompt(context, itemType, itemId);
    }

    public static void show(Context context, List images, int mode, int position) {
        Launcher.startGalleryActivity(context, new ArrayList(images), mode, position);
    }

    public static void promptImages(Context context, List images, int mode, int position) {
        show(context, images, mode, position);
    }

    public static void openImages(Context context, List images, int mode, int position) {
        show(context, images, mode, position);
    }
}
