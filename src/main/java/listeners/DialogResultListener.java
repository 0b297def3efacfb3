package listeners;

import java.io.Serializable;

/** A host that takes dialog results in onDialogResult; dialogs reach it as a ResultListener2. */
public interface DialogResultListener extends ResultListener2 {

    @Override
    void onDialogResult(int requestCode, int resultCode, Serializable data);
}
