package app.core;

import com.belbeza.lucid.mobile.R;

/**
 * Resource ids that callers name under this holder, with values from the aapt-made R.
 */
public abstract class ArrayIds {
    public static final int articles = R.array.articles;
    public static final int conjunctions = R.array.conjunctions;
    public static final int prepositions = R.array.prepositions;
}
