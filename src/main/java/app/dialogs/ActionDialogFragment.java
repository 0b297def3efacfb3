/*
 * Shows a one-button message dialog and reports the button press to whoever asked for it.
 * newInstance packs a request code and message into the fragment arguments, onCreate reads them
 * and further optional keys into fields, and onCreateDialog builds a themed MaterialDialog from
 * those fields. Pressing the positive button sends result -1 through sendResult, which prefers the
 * target fragment and otherwise falls back to a host context that implements ResultListener2.
 * Dismissing the dialog without the button reports nothing.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.core.AppConfig;
import app.core.LayoutIds2;
import app.core.StringIds;
import app.core.ViewIds;
import listeners.ResultListener2;

import mobile.util.StringUtils;

import com.afollestad.materialdialogs.*;

public class ActionDialogFragment extends DialogFragment {
    /**
     * Defaults to false, so back and outside taps do not close the dialog unless the caller passes
     * true under "_cancelable".
     */
    private boolean cancelable = false;
    private ResultListener2 listener;
    private int requestCode = -1;
    private String title, message, message2, positiveText;

    public static ActionDialogFragment newInstance(int requestCode, String message) {
        Bundle args = new Bundle();
        args.putInt("_request_code", requestCode);
        args.putString("_message", message);

        ActionDialogFragment fragment = new ActionDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void onPositiveClicked(MaterialDialog dialog, DialogAction which) {
        // -1 equals Activity.RESULT_OK, so a target fragment sees the usual success code.
        sendResult(-1);
    }

    private void sendResult(final int result) {
        // The target fragment is used only when its request code equals this dialog's. For
        // example, newInstance(7, ...) with setTargetFragment(f, 7) calls f.onActivityResult(7,
        // -1, null). A mismatch or a missing target falls through to the listener, and with
        // neither the press is dropped.
        if (this.getTargetRequestCode() == this.requestCode && this.getTargetFragment() != null) {
            this.getTargetFragment().onActivityResult(this.requestCode, result, null);
        } else {
            if (this.listener != null) {
                this.listener.onResult(this.requestCode, result, null);
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // The listener comes only from the context the fragment attaches to, so it is picked up
        // again after every recreation instead of being stored in the arguments.
        if (context instanceof  ResultListener2) {
            this.listener = (ResultListener2)context;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getArguments() != null) {
            this.title = this.getArguments().getString("_title");
            this.message = this.getArguments().getString("_message");
            this.message2 = this.getArguments().getString("_message_2");
            // Missing keys leave the title and second message null. The positive label falls back
            // to the standard string, which needs the fragment attached because getString reads
            // its resources.
            this.positiveText = this.getArguments().getString("_positive_text", this.getString(StringIds.dialogPositive));
            this.cancelable = this.getArguments().getBoolean("_cancelable", false);
            this.requestCode = this.getArguments().getInt("_request_code", -1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built from requireActivity() rather than getActivity() like the other dialogs; the default positive label is
        // set before any custom label overrides it.
        final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this.requireActivity()).theme(AppConfig.isDarkTheme() ? Theme.DARK : Theme.LIGHT).cancelable(this.cancelable).positiveText(StringIds.dialogPositive);

        if (StringUtils.hasContent(this.title)) {
            dialogBuilder.title(this.title);
        }
        if (StringUtils.hasContent(this.positiveText)) {
            dialogBuilder.positiveText(this.positiveText);
        }
        // A second message switches from plain content to an inflated layout with two text views.
        // Otherwise only the first message is shown, as the builder's content.
        if (StringUtils.hasContent(this.message2)) {
            View view = LayoutInflater.from(this.getContext()).inflate(LayoutIds2.dialogMessages, null);
            TextView message = view.findViewById(ViewIds.message);
            TextView message2 = view.findViewById(ViewIds.message2);

            message.setText(this.message);
            message2.setText(this.message2);

            dialogBuilder.customView(view, true);
        } else {
            dialogBuilder.content(this.message);
        }

        dialogBuilder.onPositive((dialog, which) -> ActionDialogFragment.this.onPositiveClicked(dialog, which));

        return dialogBuilder.build();
    }
}
