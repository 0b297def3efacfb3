/*
 * Collects text from the user and returns it together with the closing action. onCreate reads
 * labels, messages, an optional input type and maximum length, and a cancel flag from the
 * arguments. onCreateDialog inflates the input layout, applies those settings to its edit field,
 * and wires the positive, negative and cancel callbacks. Each callback goes through dispatchResult
 * to sendResult, which reads the current text from the live dialog. It passes that text to the
 * target fragment inside an Intent, or to a ResultListener2 host as a String. -1 marks the
 * positive button; 0 marks the negative button or a cancel.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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

public class InputDialogFragment extends DialogFragment {
    private Serializable data;
    private ResultListener2 listener;
    /**
     * -1 in either field means unset: the layout's own input type stays, and no length limit is
     * installed.
     */
    private int inputType = -1, maxLength = -1;
    private boolean cancelable = true;
    private int requestCode = -1;
    private String title, message, message2, positiveText, negativeText;

    static void dispatchResult(final InputDialogFragment dialogFragment, final int dialogAction) {
        dialogFragment.sendResult(dialogAction);
    }

    /**
     * Reads the text from the custom view at send time. With no dialog present the result is the
     * empty string, so receivers never get null.
     */
    private String getInputText() {
        final MaterialDialog dialog = (MaterialDialog)this.getDialog();
        String text = "";
        if (dialog != null) {
            text = ((EditText) dialog.getCustomView().findViewById(ViewIds.input)).getText().toString();
        }
        return text;
    }

    private void sendResult(final int dialogAction) {
        if (this.getTargetRequestCode() == this.requestCode && this.getTargetFragment() != null) {
            final Intent data = new Intent();
            // The text travels as a String extra under "_data"; the listener branch gets the same
            // String directly.
            data.putExtra("_data", this.getInputText());
            this.getTargetFragment().onActivityResult(this.requestCode, dialogAction, data);
        } else {
            if (this.listener != null) {
                this.listener.onResult(this.requestCode, dialogAction, this.getInputText());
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
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel still sends whatever text was typed, since sendResult reads the field and never
        // clears it.
        InputDialogFragment.dispatchResult(this, 0);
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
            this.inputType = this.getArguments().getInt("_input_type", -1);
            this.maxLength = this.getArguments().getInt("_input_max_length", -1);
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

        View view = LayoutInflater.from(this.getContext()).inflate(LayoutIds2.dialogInput, null);
        TextView message = view.findViewById(ViewIds.message);
        TextView message2 = view.findViewById(ViewIds.message2);
        // Looked up as a TextView and cast to EditText below, so the view with this id in the
        // input layout must be an EditText.
        TextView editText = view.findViewById(ViewIds.input);

        message.setText(this.message);

        if (StringUtils.hasContent(this.message2)) {
            message2.setText(this.message2);
        } else {
            message2.setVisibility(View.GONE);
        }

        // The int goes straight to setInputType, so it must be a valid android.text.InputType
        // combination.
        if (this.inputType != -1) {
            ((EditText) editText).setInputType(this.inputType);
        }

        // setFilters replaces any filters the field already has. For example, a maximum of 20
        // keeps typed or pasted text to its first 20 characters.
        if (this.maxLength != -1) {
            ((EditText) editText).setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.maxLength) });
        }

        dialogBuilder.customView(view, true);

        if (StringUtils.hasContent(this.positiveText)) {
            dialogBuilder.positiveText(this.positiveText);
        }
        if (StringUtils.hasContent(this.negativeText)) {
            dialogBuilder.negativeText(this.negativeText);
        }

        dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(final MaterialDialog dialog, final DialogAction which) {
                InputDialogFragment.dispatchResult(InputDialogFragment.this, -1);
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(final MaterialDialog dialog, final DialogAction which) {
                InputDialogFragment.dispatchResult(InputDialogFragment.this, 0);
            }
        }).cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                InputDialogFragment.dispatchResult(InputDialogFragment.this, 0);
            }
        });

        return dialogBuilder.build();
    }
}
