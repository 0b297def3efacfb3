package listeners;

import java.io.Serializable;

/**
 * Receives the result of a dialog: its request code, the button or action chosen and an optional
 * value. Dialogs report through onResult; hosts written against onDialogResult receive it there.
 */
public interface ResultListener2 {

    default void onResult(int requestCode, int resultCode, Serializable data) {
        onDialogResult(requestCode, resultCode, data);
    }

    default void onDialogResult(int requestCode, int resultCode, Serializable data) {
    }
}
