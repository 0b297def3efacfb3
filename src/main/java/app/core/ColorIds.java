/*
 * Holds int fields in two groups: sixteen non-final fields set from literals, and finals copied
 * from the generated R class, drawn from R.color and also from R.menu.
 */
package app.core;

import com.belbeza.lucid.mobile.R;

public abstract class ColorIds
{
	/**
	 * These literal fields are not final, so any class may reassign them; they also cannot serve
	 * as switch case labels.
	 */
	public static int colorSmallA = 2131623938;
	public static int colorSmallB = 2131623940;
	public static int colorSmallC = 2131623941;
	public static int colorSmallD = 2131623942;
	public static int colorSmallE = 2131623943;
	public static int colorSmallF = 2131623947;
	public static int colorSmallG = 2131623948;
	public static int colorSmallH = 2131623949;
	public static int colorSmallI = 2131623951;
	public static int colorSmallJ = 2131623952;
	public static int colorSmallK = 2131623953;
	public static int colorSmallL = 2131623956;
	public static int colorSmallM = 2131623957;
	public static int colorSmallN = 2131623958;
	public static int colorSmallO = 2131623959;
	public static int colorSmallP = 2131623960;

    // Readable names, with values from the aapt-made R.
    public static final int MENU_FEATURE = R.menu.menu_feature;
    public static final int empty_image_background = R.color.empty_image_background;
    public static final int entityListMenu = R.menu.entity_list_menu;
    public static final int featureMenu = R.menu.feature_menu;
    public static final int iconTint = R.color.iconTint;
    /**
     * Reads R.color.icon_tint, a separate R field from the R.color.iconTint read one line up, so
     * the two can hold different values.
     */
    public static final int icon_tint = R.color.icon_tint;
    public static final int image_background = R.color.image_background;
    public static final int input_set = R.color.input_set;
    public static final int input_unset = R.color.input_unset;
    /**
     * Like MENU_FEATURE, entityListMenu and featureMenu, this takes its value from R.menu rather
     * than R.color.
     */
    public static final int subsetsMenu = R.menu.subsets_menu;
    public static final int thumbnailTint = R.color.thumbnailTint;
}
