package app.core;

import com.belbeza.lucid.mobile.R;

/**
 * Resource ids that callers name under this holder, with values from the aapt-made R.
 */
public abstract class ColorResIds {
    public static final int background_color = R.color.background_color;
    public static final int text_color = R.color.text_color;
}
