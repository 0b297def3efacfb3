/*
 * Maps drawable resources to int ids. Thirty-eight numbered, non-final fields hold fixed literal
 * ids, and they are followed by final fields whose values come from R.drawable at build time. The
 * readable names are camel-case forms of each drawable's resource name, except the ic_ fields,
 * which keep the resource name unchanged.
 */
package app.core;

import com.belbeza.lucid.mobile.R;

public abstract class IconResIds {

    /**
     * These literals are plain public static ints, so any code can reassign them and every later
     * reader sees the new value. Unlike the R-based fields below, they do not change when the
     * resources are rebuilt.
     */
    public static int iconRes01 = 2131230876;
    public static int iconRes02 = 2131230878;
    public static int iconRes03 = 2131230884;
    public static int iconRes04 = 2131230895;
    public static int iconRes05 = 2131230896;
    public static int iconRes06 = 2131230901;
    public static int iconRes07 = 2131230904;
    public static int iconRes08 = 2131230911;
    public static int iconRes09 = 2131230912;
    public static int iconRes10 = 2131230913;
    public static int iconRes11 = 2131230915;
    public static int iconRes12 = 2131230918;
    public static int iconRes13 = 2131230919;
    public static int iconRes14 = 2131230920;
    public static int iconRes15 = 2131230923;
    public static int iconRes16 = 2131230935;
    public static int iconRes17 = 2131230936;
    public static int iconRes18 = 2131230937;
    public static int iconRes19 = 2131230940;
    public static int iconRes20 = 2131230941;
    public static int iconRes21 = 2131230942;
    public static int iconRes22 = 2131230946;
    public static int iconRes23 = 2131230947;
    public static int iconRes24 = 2131230948;
    public static int iconRes25 = 2131230949;
    public static int iconRes26 = 2131230951;
    public static int iconRes27 = 2131230952;
    public static int iconRes28 = 2131230953;
    public static int iconRes29 = 2131230955;
    public static int iconRes30 = 2131230956;
    public static int iconRes31 = 2131230973;
    public static int iconRes32 = 2131230984;
    public static int iconRes33 = 2131230986;
    public static int iconRes34 = 2131230993;
    public static int iconRes35 = 2131230997;
    public static int iconRes36 = 2131230998;
    public static int iconRes37 = 2131231107;
    public static int iconRes38 = 2131231108;


    // Readable names, with values from the aapt-made R.
    public static final int cancelIcon = R.drawable.cancel_icon;
    /**
     * Final, so unlike the numbered fields above it cannot be reassigned; the value always matches
     * the drawable named on the right.
     */
    public static final int errorImage = R.drawable.error_image;
    public static final int flashAuto = R.drawable.flash_auto;
    public static final int flashOff = R.drawable.flash_off;
    public static final int flashOn = R.drawable.flash_on;
    public static final int homeAsUpIcon = R.drawable.home_as_up_icon;
    /**
     * From here to ic_subsets, each field name equals the drawable's resource name exactly.
     */
    public static final int ic_about = R.drawable.ic_about;
    public static final int ic_arrow_back = R.drawable.ic_arrow_back;
    public static final int ic_close = R.drawable.ic_close;
    public static final int ic_description = R.drawable.ic_description;
    public static final int ic_differences = R.drawable.ic_differences;
    public static final int ic_document = R.drawable.ic_document;
    public static final int ic_downloads = R.drawable.ic_downloads;
    public static final int ic_drawer = R.drawable.ic_drawer;
    public static final int ic_find_best = R.drawable.ic_find_best;
    public static final int ic_help = R.drawable.ic_help;
    public static final int ic_history = R.drawable.ic_history;
    public static final int ic_home = R.drawable.ic_home;
    public static final int ic_link = R.drawable.ic_link;
    public static final int ic_reports = R.drawable.ic_reports;
    public static final int ic_restart = R.drawable.ic_restart;
    public static final int ic_settings = R.drawable.ic_settings;
    public static final int ic_subsets = R.drawable.ic_subsets;
    /**
     * The fields from here on follow the icon_ resource names in camel case, so iconChecked reads
     * icon_checked and iconUnchecked reads icon_unchecked.
     */
    public static final int iconAvailable = R.drawable.icon_available;
    public static final int iconChecked = R.drawable.icon_checked;
    public static final int iconCollapse = R.drawable.icon_collapse;
    public static final int iconDescription = R.drawable.icon_description;
    public static final int iconDiscarded = R.drawable.icon_discarded;
    public static final int iconExpand = R.drawable.icon_expand;
    public static final int iconFactsheet = R.drawable.icon_factsheet;
    public static final int iconFactsheets = R.drawable.icon_factsheets;
    public static final int iconLink = R.drawable.icon_link;
    public static final int iconSearch = R.drawable.icon_search;
    public static final int iconSubsets = R.drawable.icon_subsets;
    public static final int iconUnchecked = R.drawable.icon_unchecked;
    public static final int listDivider = R.drawable.list_divider;
    public static final int notificationIcon = R.drawable.notification_icon;
    public static final int placeholderImage = R.drawable.placeholder_image;
    public static final int primaryItemIcon = R.drawable.primary_item_icon;
    public static final int secondaryItemIcon = R.drawable.secondary_item_icon;
    public static final int selectedIcon = R.drawable.selected_icon;
    /**
     * splashImage and splashImageLong are two distinct drawables, with no link between them in
     * this class.
     */
    public static final int splashImage = R.drawable.splash_image;
    public static final int splashImageLong = R.drawable.splash_image_long;
    public static final int subkeyIcon = R.drawable.subkey_icon;
    public static final int tertiaryItemIcon = R.drawable.tertiary_item_icon;
    public static final int unselectedIcon = R.drawable.unselected_icon;
    public static final int upIndicator = R.drawable.up_indicator;
}
