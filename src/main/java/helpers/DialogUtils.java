package helpers;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Closes a dialog shown under a tag; nothing happens when none is showing. */
public final class DialogUtils {

    private DialogUtils() {
    }

    public static void dismiss(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    public static void dismissDialog(FragmentManager fragmentManager, String tag) {
        dismiss(fragmentManager, tag);
    }
}
