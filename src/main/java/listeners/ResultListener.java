package listeners;

import callbacks.BackPressHandler;

import java.io.Serializable;

/**
 * A fragment that takes the dialog results its host passes on, and may use up the back press
 * before the host handles it (each back method returns true when the fragment used it, and all
 * reach handleBackPressed). Dialogs reach it as a ResultListener2.
 */
public interface ResultListener extends BackPressHandler, ResultListener2 {

    default void onDialogResult(int requestCode, int resultCode, Serializable data) {
    }

    @Override
    default boolean handleBackPressed() {
        return false;
    }

    default boolean onBackRequested() {
        return handleBackPressed();
    }

    default boolean canHandleBack() {
        return handleBackPressed();
    }

    default boolean consumeBackPressed() {
        return handleBackPressed();
    }

    default boolean handleBack() {
        return handleBackPressed();
    }

    default boolean handleBackPress() {
        return handleBackPressed();
    }
}
