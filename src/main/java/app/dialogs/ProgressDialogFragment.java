/*
 * Shows a progress dialog with a message and an optional title, either as an indeterminate spinner
 * or as a bar with a fixed number of steps. newInstance stores the message. onCreate reads it
 * along with an optional title, cancel flag and step count, and onCreateDialog builds the themed
 * dialog from them. It holds no listener and reports no result.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.core.AppConfig;

import com.afollestad.materialdialogs.*;

public class ProgressDialogFragment extends DialogFragment {
    private boolean cancelable = false;
    private int totalSteps = -1;
    private String title, message;

    public static ProgressDialogFragment newInstance(String message) {
        Bundle args = new Bundle();
        args.putString("_message", message);

        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getArguments() != null) {
            this.title = this.getArguments().getString("_title");
            this.message = this.getArguments().getString("_message");
            this.cancelable = this.getArguments().getBoolean("_cancelable", false);
            // The default -1 (or any value of 0 or below) selects an indeterminate spinner in onCreateDialog.
            this.totalSteps = this.getArguments().getInt("_total_steps", -1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this.getActivity()).theme(AppConfig.isDarkTheme() ? Theme.DARK : Theme.LIGHT).cancelable(this.cancelable).content(this.message);

        // Checks only for null, so an empty title string still sets an empty title.
        if (this.title != null) {
            dialogBuilder.title(this.title);
        }

        // Example: a "_total_steps" of 10 gives a determinate bar whose maximum is 10.
        if (this.totalSteps > 0) {
            dialogBuilder.progress(false, this.totalSteps, true);
        } else {
            dialogBuilder.progress(true, 0);
        }

        return dialogBuilder.build();
    }
}
