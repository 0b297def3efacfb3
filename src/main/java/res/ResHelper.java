package res;

import android.content.Context;

/**
 * Reads resource values through a context.
 */
public abstract class ResHelper {

    public static boolean getBoolean(Context context, int resId) {
        return context.getResources().getBoolean(resId);
    }
}
