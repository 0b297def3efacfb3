/*
 * Asks the user to confirm or decline, and returns the choice together with an optional caller
 * payload. newInstance stores a request code and message as arguments. onCreate loads those plus
 * optional titles, button labels and a Serializable under "_data", and onCreateDialog builds a
 * two-button MaterialDialog. The positive button reports -1; the negative button or a cancel
 * reports 0. All of these go through sendResult, which routes to the target fragment when the
 * request codes match and otherwise to a ResultListener2 host, with the payload passed back
 * untouched.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.io.Serializable;

import mobile.util.StringUtils;

import com.afollestad.materialdialogs.*;

public class ConfirmDialogFragment extends DialogFragment {
    private Serializable data;
    private ResultListener2 listener;
    private boolean cancelable = true;
    /**
     * Has no initializer, so it stays 0 when the fragment has no arguments; otherwise onCreate
     * defaults it to -1.
     */
    private int requestCode;
    private String title, message, message2, positiveText, negativeText;

    public static ConfirmDialogFragment newInstance(int requestCode, String message) {
        Bundle args = new Bundle();
        args.putInt("_request_code", requestCode);
        args.putString("_message", message);

        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        // Arguments set here are read back in onCreate, so they outlive recreation of the fragment.
        fragment.setArguments(args);

        return fragment;
    }

    private void sendResult(final int dialogAction) {
        if (this.getTargetRequestCode() == this.requestCode && this.getTargetFragment() != null) {
            final Intent data = new Intent();
            // The extra is added only when a payload exists, so the receiver gets an Intent
            // without "_data" rather than a null entry. The listener branch passes the payload,
            // possibly null, directly.
            if (this.data != null) {
                data.putExtra("_data", this.data);
            }

            this.getTargetFragment().onActivityResult(this.requestCode, dialogAction, data);
        } else {
            if (this.listener != null) {
                this.listener.onResult(this.requestCode, dialogAction, this.data);
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (context instanceof ResultListener2) {
            this.listener = (ResultListener2) context;
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        if (this.getArguments() != null) {
            this.title = this.getArguments().getString("_title");
            this.message = this.getArguments().getString("_message");
            this.message2 = this.getArguments().getString("_message_2");
            // Button labels fall back to the standard strings; a blank label supplied by the
            // caller hides that button, since onCreateDialog skips labels without content.
            this.positiveText = this.getArguments().getString("_positive_text", this.getString(StringIds.dialogPositive));
            this.negativeText = this.getArguments().getString("_negative_text", this.getString(StringIds.dialogNegative));
            this.cancelable = this.getArguments().getBoolean("_cancelable", true);

            // Read only when the key is present, so data stays null otherwise.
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

        // A second message needs the two-text layout; otherwise the first message becomes the
        // builder's content.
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

        if (StringUtils.hasContent(this.positiveText)) {
            dialogBuilder.positiveText(this.positiveText);
        }

        if (StringUtils.hasContent(this.negativeText)) {
            dialogBuilder.negativeText(this.negativeText);
        }

        dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(final MaterialDialog dialog, final DialogAction which) {
                sendResult(-1);
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Declining and cancelling both report 0 (Activity.RESULT_CANCELED), so a receiver
                // cannot tell them apart from the code alone.
                sendResult(0);
            }
        }).cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                sendResult(0);
            }
        });

        return dialogBuilder.build();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);

        sendResult(0);
    }
}
