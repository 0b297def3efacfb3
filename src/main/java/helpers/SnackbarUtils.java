/*
 * Thin wrappers over Snackbar.make and Snackbar.show; create does exactly what make does.
 */
package helpers;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/** Makes and shows snackbars. */
public final class SnackbarUtils {

    private SnackbarUtils() {
    }

    public static Snackbar make(View view, CharSequence message, int duration) {
        return Snackbar.make(view, message, duration);
    }

    public static Snackbar create(View view, CharSequence message, int duration) {
        return make(view, message, duration);
    }

    /**
     * Returns the same snackbar it showed, so calls can be chained.
     */
    public static Snackbar show(Snackbar snackbar) {
        snackbar.show();
        return snackbar;
    }
}
