package app.core;

/**
 * Dimension resource ids. These must match packaged resources.
 */
public abstract class DimenResIds {

    public static int dimenRes01 = 2131165267;

    public static int dimenRes02 = 2131166100;

    public static int dimenRes03 = 2131166119;

}
