/*
 * Hides or toggles the soft keyboard through the InputMethodManager obtained from a view's
 * Context.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class KeyboardUtils {

    private static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboardForActivity(Activity activity) {
        View focusedView = activity.getCurrentFocus();
        // With no focused view a new View is built on the activity, so hideKeyboard still has a
        // Context. That view is not attached to a window.
        hideKeyboard(focusedView != null ? focusedView : new View(activity));
    }

    public static void hideKeyboard(View anchorView) {
        InputMethodManager inputMethodManager = getInputMethodManager(anchorView.getContext());
        // The system service lookup can return null, in which case the call does nothing.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(anchorView.getWindowToken(), 0);
        }
    }

    /**
     * The anchor view only supplies the Context. The toggle does not target that view's window.
     */
    public static void toggleKeyboard(View anchorView) {
        InputMethodManager inputMethodManager = getInputMethodManager(anchorView.getContext());
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        }
    }


}
