/*
 * Holds dimension resource ids as int fields: three numbered fields with fixed literal values,
 * plus readable names taken from the generated R class.
 */
package app.core;

import com.belbeza.lucid.mobile.R;

public abstract class DimenResIds {

    /**
     * The literals are neither final nor tied to R, so they can be reassigned at run time and do
     * not follow regenerated resources.
     */
    public static int dimenRes01 = 2131165267;

    public static int dimenRes02 = 2131166100;

    public static int dimenRes03 = 2131166119;


    // Readable names, with values from the aapt-made R.
    public static final int DIVIDER_MARGIN = R.dimen.DIVIDER_MARGIN;
    public static final int DIVIDER_PADDING = R.dimen.DIVIDER_PADDING;
    public static final int dimmedAlpha = R.dimen.dimmedAlpha;
    public static final int disabledAlpha = R.dimen.disabledAlpha;
    public static final int dividerInset = R.dimen.dividerInset;
    public static final int listInset = R.dimen.listInset;
    public static final int thumbnailCornerRadius = R.dimen.thumbnailCornerRadius;
}
