package base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.BaseApplication;
import app.dialogs.MessageDialogFragment;
import app.dialogs.ProgressDialogFragment;
import app.keys.SelectionEngine;

import callbacks.BackPressHandler;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

import helpers.DialogUtils;

/**
 * The base of the app's fragments: the key's database and the player's state, and the progress
 * and message dialogs a page shows (under the tags the pages pass, in the page's fragment
 * manager). The host offers it the back press first.
 */
public abstract class BaseFragment extends Fragment implements BackPressHandler {

    private static final String PROGRESS_TAG = "_progress_dialog";
    private static final String MESSAGE_TAG = "_message_dialog";

    /** The open key's database. */
    public static DatabaseHelper getDatabaseHelper() {
        return BaseApplication.getInstance().getDatabaseHelper();
    }

    /** Same as {@link #getDatabaseHelper()}. */
    public static DatabaseHelper getDatabase() {
        return getDatabaseHelper();
    }

    /** The selections made in the open key and the entities they leave. */
    public static SelectionEngine getKeyState() {
        return BaseApplication.getInstance().getPlayerState();
    }

    /** Shows a progress dialog with the message, until it is dismissed by its tag. */
    public void showProgressDialog(String message) {
        Bundle args = new Bundle();
        args.putString("_message", message);
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setArguments(args);
        dialog.show(getParentFragmentManager(), PROGRESS_TAG);
    }

    public void showProgress(String message) {
        showProgressDialog(message);
    }

    public boolean isDialogShowing(String tag) {
        FragmentManager manager = getParentFragmentManager();
        return manager.findFragmentByTag(tag) != null;
    }

    public boolean hasProgressDialog(String tag) {
        return isDialogShowing(tag);
    }

    public void dismissDialog(String tag) {
        DialogUtils.dismiss(getParentFragmentManager(), tag);
    }

    public void dismissProgressDialog(String tag) {
        dismissDialog(tag);
    }

    /** Shows a message with an OK button. */
    public void showAlert(String title, String message) {
        Bundle args = new Bundle();
        args.putString("_title", title);
        args.putString("_message", message);
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setArguments(args);
        dialog.show(getParentFragmentManager(), MESSAGE_TAG);
    }

    public void showErrorMessage(String title, String message) {
        showAlert(title, message);
    }

    /** A page that steps back within itself overrides this and returns true when it did. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean handleBackPressed() {
        return onBackPressed();
    }
}
