package navigation;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Opens the image gallery and viewer: handed on to the app's gallery launcher. */
public final class Launcher {

    private Launcher() {
    }

    /** Opens the images at the position, shown in the gallery mode given (-1: the default). */
    public static void launch(Context context, List images, int mode, int position) {
        app.support2.Launcher.startGalleryActivity(context, new ArrayList(images), mode, position);
    }

    public static void startViewer(Context context, List images, int mode, int position) {
        launch(context, images, mode, position);
    }

    public static void showImageGallery(Context context, List images, int mode, int position) {
        launch(context, images, mode, position);
    }

    /** Opens the images of a feature (1), state (2) or entity (3). */
    public static void openItem(Context context, int itemType, int itemId) {
        app.support2.Launcher.openGallery(context, (byte) itemType, itemId);
    }
}
