package app.core;

import com.belbeza.lucid.mobile.R;

/**
 * Resource ids that callers name under this holder, with values from the aapt-made R.
 */
public abstract class PluralIds {
    public static final int days = R.plurals.days;
    public static final int hours = R.plurals.hours;
    public static final int images_selected = R.plurals.images_selected;
    public static final int minutes = R.plurals.minutes;
    public static final int seconds = R.plurals.seconds;
}
