/*
 * Ids of drawable resources. Camel-case fields point at snake-case drawables, for example
 * iconPrimary at icon_primary.
 */
package app.core;

import com.belbeza.lucid.mobile.R;

/**
 * Resource ids that callers name under this holder, with values from the aapt-made R.
 */
public abstract class IconIds {
    public static final int arrow_collapsed = R.drawable.arrow_collapsed;
    public static final int arrow_expanded = R.drawable.arrow_expanded;
    /**
     * The checkbox_ pair and checkedIcon/uncheckedIcon below are four separate drawables.
     */
    public static final int checkbox_checked = R.drawable.checkbox_checked;
    public static final int checkbox_unchecked = R.drawable.checkbox_unchecked;
    public static final int checkedIcon = R.drawable.checked_icon;
    public static final int ic_description = R.drawable.ic_description;
    public static final int ic_error = R.drawable.ic_error;
    public static final int ic_link = R.drawable.ic_link;
    public static final int ic_placeholder = R.drawable.ic_placeholder;
    public static final int ic_search = R.drawable.ic_search;
    /**
     * ic_subset and ic_subsets are two different drawables.
     */
    public static final int ic_subset = R.drawable.ic_subset;
    public static final int ic_subsets = R.drawable.ic_subsets;
    public static final int iconPrimary = R.drawable.icon_primary;
    public static final int iconSecondary = R.drawable.icon_secondary;
    public static final int iconTertiary = R.drawable.icon_tertiary;
    public static final int uncheckedIcon = R.drawable.unchecked_icon;
}
