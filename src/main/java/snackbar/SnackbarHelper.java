package snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/** Shows one snackbar at a time and remembers it, so it can be asked about and dismissed. */
public final class SnackbarHelper {

    private static Snackbar current;

    private SnackbarHelper() {
    }

    public static Snackbar make(View view, CharSequence message, int duration) {
        return Snackbar.make(view, message, duration);
    }

    public static void show(Snackbar snackbar) {
        dismiss();
        current = snackbar;
        snackbar.show();
    }

    public static boolean isShowing() {
        return current != null && current.isShownOrQueued();
    }

    public static void dismiss() {
        if (current != null) {
            current.dismiss();
            current = null;
        }
    }
}
