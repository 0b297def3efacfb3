/*
 * Holds int resource ids: thirteen numbered fields with literal values, plus final fields from R.
 * Of those, columns and rows are integer resources and the other four are colour resources.
 */
package app.core;

import com.belbeza.lucid.mobile.R;

public abstract class IntResIds {

    public static int intRes01 = 2131099724;
    public static int intRes02 = 2131099725;
    public static int intRes03 = 2131099738;
    public static int intRes04 = 2131099819;
    public static int intRes05 = 2131099822;
    public static int intRes06 = 2131100285;
    public static int intRes07 = 2131100286;
    public static int intRes08 = 2131100537;
    public static int intRes09 = 2131100545;
    public static int intRes10 = 2131100546;
    public static int intRes11 = 2131100558;
    public static int intRes12 = 2131100559;
    public static int intRes13 = 2131100566;

    // Readable names, with values from the aapt-made R.
    public static final int columns = R.integer.columns;
    /**
     * A colour id, so read it with a colour getter such as getColor, not getInteger; columns and
     * rows need getInteger.
     */
    public static final int inputSetColor = R.color.inputSetColor;
    public static final int inputUnsetColor = R.color.inputUnsetColor;
    public static final int rows = R.integer.rows;
    public static final int searchHintColor = R.color.searchHintColor;
    public static final int searchTextColor = R.color.searchTextColor;
}
