/*
 * Ids of integer resources, whose values are read from resources at run time.
 */
package app.core;

import com.belbeza.lucid.mobile.R;

/**
 * Resource ids that callers name under this holder, with values from the aapt-made R.
 */
public abstract class IntegerIds {
    /**
     * columnCount, grid_columns and imageGridColumns are three separate resources.
     */
    public static final int columnCount = R.integer.columnCount;
    public static final int comments_max_lines = R.integer.comments_max_lines;
    public static final int grid_columns = R.integer.grid_columns;
    public static final int imageGridColumns = R.integer.imageGridColumns;
    /**
     * imageSize and image_size are distinct resources, so each can hold a different value.
     */
    public static final int imageSize = R.integer.imageSize;
    public static final int image_size = R.integer.image_size;
    public static final int maxDismissCount = R.integer.maxDismissCount;
    public static final int max_images = R.integer.max_images;
    public static final int request_code_images = R.integer.request_code_images;
    public static final int session_title_max_length = R.integer.session_title_max_length;
    public static final int stateSpanCount = R.integer.stateSpanCount;
    public static final int get_prune_mode = R.integer.get_prune_mode;
    public static final int default_page = R.integer.default_page;
}
