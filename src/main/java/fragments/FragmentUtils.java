package fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Puts a fragment into a container of the screen. */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /** Adds the fragment to the container, over what it holds. */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        fragmentManager.beginTransaction().add(containerId, fragment).commit();
    }

    /** Puts the fragment in the container in place of what it holds. */
    public static void replace(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        fragmentManager.beginTransaction().replace(containerId, fragment).commit();
    }

    /** Same as {@link #replace}. */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        replace(fragmentManager, fragment, containerId);
    }

    /** Same as {@link #replace}. */
    public static void showFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        replace(fragmentManager, fragment, containerId);
    }
}
