/*
 * Holds nineteen non-final int fields set from literals, then finals copied from the generated R
 * class. Most of the finals come from R.integer, and four come from R.dimen.
 */
package app.core;

import com.belbeza.lucid.mobile.R;

public abstract class DimenIds
{
	/**
	 * Plain public static fields: any class can reassign them, and a later read gets the value
	 * last stored.
	 */
	public static int dimenSmallA = 2131361799;
	public static int dimenSmallB = 2131361802;
	public static int dimenSmallC = 2131361803;
	public static int dimenSmallD = 2131361805;
	public static int dimenSmallE = 2131361806;
	public static int dimenSmallF = 2131361809;
	public static int dimenSmallG = 2131361810;
	public static int dimenSmallH = 2131361811;
	public static int dimenSmallI = 2131361812;
	public static int dimenSmallJ = 2131361872;
	public static int dimenSmallK = 2131361873;
	public static int dimenSmallL = 2131361874;
	public static int dimenSmallM = 2131361875;
	public static int dimenSmallN = 2131361876;
	public static int dimenSmallO = 2131361877;
	public static int dimenSmallP = 2131361879;
	public static int dimenSmallQ = 2131361881;
	public static int dimenSmallR = 2131361882;
	public static int dimenSmallS = 2131361883;

    // Readable names, with values from the aapt-made R.
    public static final int SPAN_COUNT = R.integer.SPAN_COUNT;
    /**
     * An R.integer entry is the identifier of an integer resource, not the number itself. Callers
     * resolve it with Resources.getInteger, which can give a different number for each device
     * configuration.
     */
    public static final int commentMaxLines = R.integer.commentMaxLines;
    public static final int cornerRadius = R.integer.cornerRadius;
    public static final int defaultInteger = R.integer.defaultInteger;
    public static final int entityGalleryMode = R.integer.entityGalleryMode;
    public static final int featureGalleryMode = R.integer.featureGalleryMode;
    public static final int gridColumnCount = R.integer.gridColumnCount;
    public static final int imageSpacing = R.integer.imageSpacing;
    public static final int intOption01 = R.integer.intOption01;
    public static final int intOption02 = R.integer.intOption02;
    /**
     * R.dimen entries identify dimension resources; Resources.getDimensionPixelSize or
     * getDimension turns one into a pixel size for the current display.
     */
    public static final int itemSpacing = R.dimen.itemSpacing;
    /**
     * Reads R.dimen.item_spacing, a different R field from the R.dimen.itemSpacing above, so the
     * two are not interchangeable.
     */
    public static final int item_spacing = R.dimen.item_spacing;
    public static final int searchMaxWordCount = R.integer.searchMaxWordCount;
    public static final int searchMinWordLength = R.integer.searchMinWordLength;
    public static final int sessionNameMaxLength = R.integer.sessionNameMaxLength;
    public static final int stateGalleryMode = R.integer.stateGalleryMode;
    public static final int thumbnail_corner_radius = R.dimen.thumbnail_corner_radius;
    public static final int thumbnail_dimen = R.dimen.thumbnail_dimen;
}
