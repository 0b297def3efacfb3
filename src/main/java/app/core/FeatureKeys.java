/*
 * Ids of the app's boolean resources. Each field holds the id, not the flag; the flag is read from
 * resources at run time, so a resource qualifier can change it per configuration.
 */
package app.core;

import com.belbeza.lucid.mobile.R;

/**
 * Resource ids that callers name under this holder, with values from the aapt-made R.
 */
public abstract class FeatureKeys {
    public static final int FEATURE_FACTSHEET = R.bool.FEATURE_FACTSHEET;
    public static final int FEATURE_FILTER = R.bool.FEATURE_FILTER;
    /**
     * GALLERY and showGallery are separate resources, so changing one leaves the other as it was.
     */
    public static final int GALLERY = R.bool.GALLERY;
    public static final int SCOPED_STORAGE = R.bool.SCOPED_STORAGE;
    public static final int STATE_DETAILS = R.bool.STATE_DETAILS;
    public static final int STATE_SELECTION = R.bool.STATE_SELECTION;
    /**
     * TITLE and showTitle are likewise two distinct resources.
     */
    public static final int TITLE = R.bool.TITLE;
    public static final int alt_thumbnail_style = R.bool.alt_thumbnail_style;
    public static final int boldItemName = R.bool.boldItemName;
    public static final int boldOtherName = R.bool.boldOtherName;
    /**
     * The lower-case and camel-case names here are R's resource names as they stand.
     */
    public static final int feature_diff = R.bool.feature_diff;
    public static final int feature_photos = R.bool.feature_photos;
    public static final int format_entity_name = R.bool.format_entity_name;
    public static final int format_other_name = R.bool.format_other_name;
    public static final int list_edge_spacing = R.bool.list_edge_spacing;
    public static final int open_wiki_url = R.bool.open_wiki_url;
    public static final int plain_thumbnails = R.bool.plain_thumbnails;
    public static final int showGallery = R.bool.showGallery;
    public static final int showTitle = R.bool.showTitle;
    public static final int show_button_toolbar = R.bool.show_button_toolbar;
    public static final int show_parent_icon = R.bool.show_parent_icon;
    public static final int show_state_images = R.bool.show_state_images;
    /**
     * submit_report is only the id of the flag; its value is read from resources when needed.
     */
    public static final int submit_report = R.bool.submit_report;
    public static final int use_alt_layout = R.bool.use_alt_layout;
}
