/*
 * Shows a dialog with one or two messages and a checkbox, and reports how the dialog closed
 * together with the checkbox state. onCreate copies fragment arguments into fields, and
 * onCreateDialog always inflates the checkbox layout as the custom view. The positive button or a
 * cancel goes through dispatchResult to sendResult. sendResult reads the checkbox from the live
 * dialog at that moment, then passes the value to the target fragment inside an Intent, or to a
 * ResultListener2 host as a Boolean. Result -1 means the positive button and 0 a cancel.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.core.AppConfig;
import app.core.LayoutIds2;
import app.core.StringIds;
import app.core.ViewIds;
import listeners.ResultListener2;

import java.io.Serializable;

import mobile.util.StringUtils;

import com.afollestad.materialdialogs.*;

public class CheckboxDialogFragment extends DialogFragment {
    private Serializable data;
    private ResultListener2 listener;
    private boolean cancelable = true;
    private int requestCode = -1;
    private String title, message, message2, positiveText, negativeText, checkboxText;

    /**
     * Static package-private entry to sendResult, called by the anonymous button and cancel
     * callbacks built in onCreateDialog.
     */
    static void dispatchResult(final CheckboxDialogFragment dialogFragment, final int dialogAction) {
        dialogFragment.sendResult(dialogAction);
    }

    /**
     * Reads the box when the result is sent rather than caching it, looking it up by id in the
     * custom view that onCreateDialog set. When no dialog is left it returns false instead of
     * failing.
     */
    private Boolean getCheckboxValue() {
        final MaterialDialog dialog = (MaterialDialog)this.getDialog();
        boolean checked = false;
        if (dialog != null) {
            checked = ((CheckBox) dialog.getCustomView().findViewById(ViewIds.checkbox)).isChecked();
        }
        return checked;
    }

    private void sendResult(final int dialogAction) {
        if (this.getTargetRequestCode() == this.requestCode && this.getTargetFragment() != null) {
            final Intent data = new Intent();
            // The target fragment gets the state as a boolean extra under "_data" in a fresh
            // Intent, while the listener branch gets the Boolean itself.
            data.putExtra("_data", this.getCheckboxValue());
            this.getTargetFragment().onActivityResult(this.requestCode, dialogAction, data);
        } else {
            if (this.listener != null) {
                this.listener.onResult(this.requestCode, dialogAction, this.getCheckboxValue());
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (context instanceof ResultListener2) {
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
            this.negativeText = this.getArguments().getString("_negative_text", this.getString(StringIds.dialogNegative));
            this.checkboxText = this.getArguments().getString("_checkbox");
            // Unlike the message dialogs, this one can be cancelled by default.
            this.cancelable = this.getArguments().getBoolean("_cancelable", true);

            if (this.getArguments().containsKey("_data")) {
                this.data = this.getArguments().getSerializable("_data");
            }

            this.requestCode = this.getArguments().getInt("_request_code", -1);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this.getActivity()).theme(AppConfig.isDarkTheme() ? Theme.DARK : Theme.LIGHT).cancelable(this.cancelable);

        if (StringUtils.hasContent(this.title)) {
            dialogBuilder.title(this.title);
        }

        // The custom layout is used even without a second message, because the checkbox lives in
        // it. An empty second message is set to GONE so it takes no space.
        View view = LayoutInflater.from(this.getContext()).inflate(LayoutIds2.dialogCheckbox, null);
        TextView message = view.findViewById(ViewIds.message);

        message.setText(this.message);

        if (StringUtils.hasContent(this.message2)) {
            TextView message2 = view.findViewById(ViewIds.message2);
            message2.setText(this.message2);
        } else {
            view.findViewById(ViewIds.message2).setVisibility(View.GONE);
        }

        CheckBox checkBox = view.findViewById(ViewIds.checkbox);
        checkBox.setText(this.checkboxText);

        dialogBuilder.customView(view, true);

        // This is the only button added here; a label without content leaves the dialog with no
        // positive button.
        if (StringUtils.hasContent(this.positiveText)) {
            dialogBuilder.positiveText(this.positiveText);
        }

        dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(final MaterialDialog dialog, final DialogAction which) {
                CheckboxDialogFragment.dispatchResult(CheckboxDialogFragment.this, -1);
            }
        }).cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                // 0 equals Activity.RESULT_CANCELED and is reported when the dialog is cancelled
                // rather than confirmed.
                CheckboxDialogFragment.dispatchResult(CheckboxDialogFragment.this, 0);
            }
        });

        return dialogBuilder.build();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);

        // The fragment sets its own cancel listener on the dialog, so a cancel is reported here.
        CheckboxDialogFragment.dispatchResult(this, 0);
    }
}
