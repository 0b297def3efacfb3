/*
 * Converts core Image records into GalleryImage view models by resolving the file path, cleaning
 * the caption and copying the size. toGalleryImages applies the single-image conversion to each
 * list element in order.
 */
package app.gallery;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.core.model.Image;

import app.core.AppConfig;
import app.support.ContentPaths;
import app.support.TextUtils2;
import mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class responsible for converting core Image objects to GalleryImage objects
 */
public abstract class GalleryImageMapper {

    public static GalleryImage toGalleryImage(Image image) {

        String path = ContentPaths.getImagePath(image.getFilename());
        // A caption with no content becomes the empty string, so the later steps never see null.
        // Otherwise the caption is trimmed first, so a period followed by spaces still counts as
        // trailing.
        String caption = StringUtils.hasContent(image.getCaption()) ? image.getCaption().trim() : "";

        if (AppConfig.isOption21()) {
            if (TextUtils2.isParagraphHtml(caption)) {
                caption = TextUtils2.htmlToPlainText(caption);
            }
            caption = TextUtils2.capitalizeFirst(caption);
        }

        // Only one trailing period is dropped, so "Leaf margin.." becomes "Leaf margin.".
        if (caption.endsWith(".")) {
            caption = caption.substring(0, caption.length() - 1);
        }

        GalleryImage galleryImage = new GalleryImage(path);
        galleryImage.setCaption(caption);
        galleryImage.setSize(image.getSize());

        return galleryImage;
    }

    public static ArrayList<GalleryImage> toGalleryImages(List<Image> images) {

        // The result is always a new ArrayList with one entry per input, in input order. A null
        // list throws a NullPointerException in the loop.
        ArrayList<GalleryImage> galleryImages = new ArrayList<>();

        for (Image image : images) {
            galleryImages.add(toGalleryImage(image));
        }

        return galleryImages;
    }
}
