/*
 * Shows an informational dialog with one button and reports the press. onCreate reads title,
 * messages, button label, cancel flag and request code from the arguments. onCreateDialog starts
 * from the standard message title and button label and replaces either one when a value with
 * content was given. The positive button sends -1 to the target fragment when the request codes
 * match, or to a ResultListener2 host otherwise. A cancel, possible only when "_cancelable" is
 * true, reports nothing.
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

public class MessageDialogFragment extends DialogFragment {
    private boolean cancelable = false;
    private ResultListener2 listener;
    private int requestCode = -1;
    private String title, message, message2, positiveText;

    private void sendResult(final int dialogAction) {
        // The target fragment and the listener are alternatives: at most one of them is called for
        // a press, and with neither available the press is dropped.
        if (this.getTargetRequestCode() == this.requestCode && this.getTargetFragment() != null) {
            this.getTargetFragment().onActivityResult(this.requestCode, dialogAction, null);
        } else {
            if (this.listener != null) {
                this.listener.onResult(this.requestCode, dialogAction, null);
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (context instanceof  ResultListener2) {
            this.listener = (ResultListener2)context;
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        if (this.getArguments() != null) {
            this.title = this.getArguments().getString("_title");
            this.message = this.getArguments().getString("_message");
            this.message2 = this.getArguments().getString("_message_2");
            this.positiveText = this.getArguments().getString("_positive_text", this.getString(StringIds.dialogPositive));
            this.cancelable = this.getArguments().getBoolean("_cancelable", false);
            this.requestCode = this.getArguments().getInt("_request_code", -1);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        // Defaults are set first so the later calls only override them. With no title argument,
        // the dialog still shows the standard message title.
        final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this.getActivity()).theme(AppConfig.isDarkTheme() ? Theme.DARK : Theme.LIGHT).cancelable(this.cancelable).title(StringIds.messageDialogTitle).positiveText(StringIds.dialogPositive);

        if (StringUtils.hasContent(this.title)) {
            dialogBuilder.title(this.title);
        }
        if (StringUtils.hasContent(this.positiveText)) {
            dialogBuilder.positiveText(this.positiveText);
        }
        // Example: with "_message_2" set, both messages appear in the two-text layout; without it,
        // only "_message" is shown as plain content.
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

        dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                sendResult(-1);
            }
        });

        return dialogBuilder.build();
    }
}
