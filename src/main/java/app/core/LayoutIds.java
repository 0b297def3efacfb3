package app.core;

/**
 * Resource ids for layouts and arrays. These are mutable statics, so reassigning one changes every
 * later lookup.
 */
public abstract class LayoutIds {

    /**
     * Ids must match the packaged resources, or lookups throw Resources.NotFoundException.
     */
    public static int layoutPrimary = 2130903040;

    public static int layoutSecondary = 2130903042;

    public static int layoutTertiary = 2130903043;

    public static int layoutQuaternary = 2130903044;

    public static int layoutQuinary = 2130903048;
}
