package listeners;

import java.io.Serializable;

/**
 * A fragment that takes the dialog results its host passes on, and may use up the back press
 * before the host handles it (each back method returns true when the fragment used it).
 */
public interface ResultListener {

    default void onDialogResult(int requestCode, int resultCode, Serializable data) {
    }

    default boolean onBackRequested() {
        return false;
    }

    default boolean canHandleBack() {
        return onBackRequested();
    }

    default boolean consumeBackPressed() {
        return onBackRequested();
    }

    default boolean handleBack() {
        return onBackRequested();
    }

    default boolean handleBackPress() {
        return onBackRequested();
    }
}
