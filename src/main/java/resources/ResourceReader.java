/*
 * Each static method asks the context's Resources for one value by resource id and returns it as
 * is; a missing id fails inside Resources.
 */
package resources;

import android.content.Context;

/**
 * Reads typed values from the app's resources by id.
 */
public final class ResourceReader {

    /**
     * Private, so the class is used only through its static methods.
     */
    private ResourceReader() {
    }

    public static boolean getBoolean(Context context, int id) {
        return context.getResources().getBoolean(id);
    }

    public static int getInteger(Context context, int id) {
        return context.getResources().getInteger(id);
    }

    public static String[] getStringArray(Context context, int id) {
        return context.getResources().getStringArray(id);
    }
}
