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
 * Dialog with a checkbox; it reports the checked state with -1 for the positive button or 0 on
 * cancel.
 */
public class CheckboxDialogFragment extends m_2 {
    private Serializable data;
    private ResultListener2 listener;
    private boolean cancelable = true;
    private int requestCode = -1;
    private String title, message, message2, positiveText, negativeText, checkboxText;

    static void dispatchResult(final CheckboxDialogFragment dialogFragment, final int dialogAction) {
        dialogFragment.sendResult(dialogAction);
    }

    /**
     * Returns false when the dialog is gone, so the result is never null.
     */
    private Boolean getCheckboxValue() {
        final v2.f_2 dialog = (v2.f_2)this.r3();
        boolean checked = false;
        if (dialog != null) {
            checked = ((CheckBox) dialog.h().findViewById(ViewIds.checkbox)).isChecked();
        }
        return checked;
    }

    private void sendResult(final int dialogAction) {
        if (this.j1() == this.requestCode && this.h1() != null) {
            final Intent data = new Intent();
            // The checked state replaces any "_data" argument; the stored data field is never
            // returned.
            data.putExtra("_data", this.getCheckboxValue());
            this.h1().C1(this.requestCode, dialogAction, data);
        } else {
            if (this.listener != null) {
                this.listener.onResult(this.requestCode, dialogAction, this.getCheckboxValue());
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
            this.checkboxText = this.y0().getString("_checkbox");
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

        View view = LayoutInflater.from(this.C0()).inflate(LayoutIds2.dialogCheckbox, null);
        TextView message = view.findViewById(ViewIds.message);

        message.setText(this.message);

        if (StringUtils.hasContent(this.message2)) {
            TextView message2 = view.findViewById(ViewIds.message2);
            message2.setText(this.message2);
        } else {
            // The second message view is hidden when empty so no blank gap appears.
            view.findViewById(ViewIds.message2).setVisibility(View.GONE);
        }

        CheckBox checkBox = view.findViewById(ViewIds.checkbox);
        checkBox.setText(this.checkboxText);

        dialogBuilder.g(view, true);

        if (StringUtils.hasContent(this.positiveText)) {
            dialogBuilder.n(this.positiveText);
        }

        // No negative button is wired here, so a cancel is the only way to report 0.
        dialogBuilder.l(new v2.f_2.g_2() {
            @Override
            public void a(final v2.f_2 dialog, final v2.b_2 which) {
                CheckboxDialogFragment.dispatchResult(CheckboxDialogFragment.this, -1);
            }
        }).b(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                CheckboxDialogFragment.dispatchResult(CheckboxDialogFragment.this, 0);
            }
        });

        return dialogBuilder.a();
    }
}
