/*
 * Looks up the images for a feature, state or entity, picks a gallery mode for that kind from an
 * integer resource, and starts the image gallery activity. The activity gets the mapped images,
 * the mode and a starting index as intent extras. openGallery is openGalleryForItem with index 0,
 * and nothing is launched when the lookup finds no images.
 */
package app.support2;

import android.content.Context;
import android.content.Intent;

import app.core.DimenIds;
import app.gallery.GalleryImageMapper;
import logging.Logger;
import app.support.ImageRepository;

import com.belbeza.lucid.mobile.app.ui.ImageGalleryActivity;

import java.util.ArrayList;
import java.util.List;

import mobile.util.CollectionUtils;

public abstract class Launcher {
    private static int getIntegerResource(Context context, int i) {
        return context.getResources().getInteger(i);
    }

    public static void openGallery(Context context, byte b, int i) {
        openGalleryForItem(context, b, i, 0);
    }

    // b: 1 = feature, 2 = state, 3 = entity
    public static void openGalleryForItem(Context context, byte b, int i, int i2) {
        int i3;
        List arrayList = new ArrayList();
        if (b == 1) {
            arrayList.addAll(ImageRepository.getFeatureImages(i));
            i3 = getIntegerResource(context, DimenIds.featureGalleryMode);
        } else if (b == 2) {
            arrayList.addAll(ImageRepository.getStateImages(i));
            i3 = getIntegerResource(context, DimenIds.stateGalleryMode);
        } else if (b == 3) {
            arrayList.addAll(ImageRepository.getEntityImages(i));
            i3 = getIntegerResource(context, DimenIds.entityGalleryMode);
        } else {
            // Any other kind adds no images, so the empty check below returns before this -1 could
            // reach the activity.
            i3 = -1;
        }
        if (CollectionUtils.isEmpty(arrayList)) {
            // The item is identified as kind:id in the warning, e.g. "2:15" for state 15.
            Logger.warn("no images found for item %d:%d", Byte.valueOf(b), Integer.valueOf(i));
            return;
        }
        startGalleryActivity(context, GalleryImageMapper.toGalleryImages(arrayList), i3, i2);
    }

    public static void startGalleryActivity(Context context, ArrayList arrayList, int i, int i2) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        // The mode and index keys are read back by the gallery activity, so renaming them here
        // breaks the handoff.
        intent.putParcelableArrayListExtra("_gallery_images", arrayList);
        intent.putExtra("_gallery_mode", i);
        intent.putExtra("_gallery_index", i2);
        context.startActivity(intent);
    }
}
