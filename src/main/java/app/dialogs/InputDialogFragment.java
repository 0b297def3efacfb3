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

import androidx.fragment.app.m_2;

import app.core.AppConfig;
import app.core.LayoutIds2;
import app.core.StringIds;
import app.core.ViewIds;
import listeners.ResultListener2;

import java.io.Serializable;

import mobile.util.StringUtils;

import v2.o;

/**
 * Text input dialog that returns the typed text with -1 for the positive button and 0 for the
 * negative button or a cancel.
 */
public class InputDialogFragment extends m_2 {
    private Serializable data;
    private ResultListener2 listener;
    /**
     * -1 means "not set": the EditText keeps its layout defaults for input type and length.
     */
    private int inputType = -1, maxLength = -1;
    private boolean cancelable = true;
    private int requestCode = -1;
    private String title, message, message2, positiveText, negativeText;

    /**
     * Gives the anonymous listeners below a way to call sendResult.
     */
    static void dispatchResult(final InputDialogFragment dialogFragment, final int dialogAction) {
        dialogFragment.sendResult(dialogAction);
    }

    /**
     * Reads the current text from the live dialog; returns "" if the dialog is already gone, so no
     * result is ever null.
     */
    private String getInputText() {
        final v2.f_2 dialog = (v2.f_2)this.r3();
        String text = "";
        if (dialog != null) {
            text = ((EditText) dialog.h().findViewById(ViewIds.input)).getText().toString();
        }
        return text;
    }

    private void sendResult(final int dialogAction) {
        if (this.j1() == this.requestCode && this.h1() != null) {
            final Intent data = new Intent();
            // The typed text replaces any "_data" argument; the stored data field is never sent.
            data.putExtra("_data", this.getInputText());
            this.h1().C1(this.requestCode, dialogAction, data);
        } else {
            if (this.listener != null) {
                this.listener.onResult(this.requestCode, dialogAction, this.getInputText());
            }
        }
    }

    @Override
    public void E1(final Context context) {
        super.E1(context);

        if (context instanceof ResultListener2) {
            this.listener = (ResultListener2)context;
        }
    }

    @Override
    public void H1(final Bundle bundle) {
        super.H1(bundle);

        if (this.y0() != null) {
            this.title = this.y0().getString("_title");
            this.message = this.y0().getString("_message");
            this.message2 = this.y0().getString("_message_2");
            this.positiveText = this.y0().getString("_positive_text", this.e1(StringIds.dialogPositive));
            this.negativeText = this.y0().getString("_negative_text", this.e1(StringIds.dialogNegative));
            this.inputType = this.y0().getInt("_input_type", -1);
            this.maxLength = this.y0().getInt("_input_max_length", -1);
            this.cancelable = this.y0().getBoolean("_cancelable", true);

            if (this.y0().containsKey("_data")) {
                this.data = this.y0().getSerializable("_data");
            }

            this.requestCode = this.y0().getInt("_request_code", -1);
        }
    }

    @Override
    public Dialog t3(final Bundle bundle) {
        final v2.f_2.d_2 dialogBuilder = new v2.f_2.d_2(this.m0()).q(AppConfig.isDarkTheme() ? o.DARK : o.LIGHT).c(this.cancelable);

        if (StringUtils.hasContent(this.title)) {
            dialogBuilder.s(this.title);
        }

        View view = LayoutInflater.from(this.C0()).inflate(LayoutIds2.dialogInput, null);
        TextView message = view.findViewById(ViewIds.message);
        TextView message2 = view.findViewById(ViewIds.message2);
        // This view is cast to EditText below, so the layout's input view must be an EditText.
        TextView editText = view.findViewById(ViewIds.input);

        message.setText(this.message);

        if (StringUtils.hasContent(this.message2)) {
            message2.setText(this.message2);
        } else {
            message2.setVisibility(View.GONE);
        }

        if (this.inputType != -1) {
            ((EditText) editText).setInputType(this.inputType);
        }

        if (this.maxLength != -1) {
            ((EditText) editText).setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.maxLength) });
        }

        dialogBuilder.g(view, true);

        if (StringUtils.hasContent(this.positiveText)) {
            dialogBuilder.n(this.positiveText);
        }
        if (StringUtils.hasContent(this.negativeText)) {
            dialogBuilder.j(this.negativeText);
        }

        dialogBuilder.l(new v2.f_2.g_2() {
            @Override
            public void a(final v2.f_2 dialog, final v2.b_2 which) {
                InputDialogFragment.dispatchResult(InputDialogFragment.this, -1);
            }
        }).k(new v2.f_2.g_2() {
            @Override
            public void a(final v2.f_2 dialog, final v2.b_2 which) {
                InputDialogFragment.dispatchResult(InputDialogFragment.this, 0);
            }
        }).b(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                // A cancel still reports the text typed so far, with action 0.
                InputDialogFragment.dispatchResult(InputDialogFragment.this, 0);
            }
        });

        return dialogBuilder.a();
    }
}
