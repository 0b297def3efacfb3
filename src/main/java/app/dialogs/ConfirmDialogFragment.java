package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
 * Yes/no dialog that reports -1 for the positive button and 0 for the negative button or a cancel.
 */
public class ConfirmDialogFragment extends m_2 {
    private Serializable data;
    private ResultListener2 listener;
    private boolean cancelable = true;
    private int requestCode;
    private String title, message, message2, positiveText, negativeText;

    public static ConfirmDialogFragment newInstance(int requestCode, String message) {
        Bundle args = new Bundle();
        args.putInt("_request_code", requestCode);
        args.putString("_message", message);

        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        // Arguments set here are read back in H1, so they outlive recreation of the fragment.
        fragment.T2(args);

        return fragment;
    }

    private void sendResult(final int dialogAction) {
        // Result goes to the target fragment when its request code matches, otherwise to the host
        // listener; if neither applies, the result is dropped.
        if (this.j1() == this.requestCode && this.h1() != null) {
            final Intent data = new Intent();
            if (this.data != null) {
                // The caller's payload from the "_data" argument is passed back unchanged so the
                // receiver can tell which item the answer is for.
                data.putExtra("_data", this.data);
            }

            this.h1().C1(this.requestCode, dialogAction, data);
        } else {
            if (this.listener != null) {
                this.listener.onResult(this.requestCode, dialogAction, this.data);
            }
        }
    }

    @Override
    public void E1(final Context context) {
        super.E1(context);

        // The host is only used as a listener when it implements ResultListener2.
        if (context instanceof ResultListener2) {
            this.listener = (ResultListener2) context;
        }
    }

    @Override
    public void H1(final Bundle bundle) {
        super.H1(bundle);

        if (this.y0() != null) {
            this.title = this.y0().getString("_title");
            this.message = this.y0().getString("_message");
            this.message2 = this.y0().getString("_message_2");
            // Button labels fall back to the standard strings; a blank label supplied by the
            // caller hides that button, since t3 skips labels without content.
            this.positiveText = this.y0().getString("_positive_text", this.e1(StringIds.dialogPositive));
            this.negativeText = this.y0().getString("_negative_text", this.e1(StringIds.dialogNegative));
            this.cancelable = this.y0().getBoolean("_cancelable", true);

            if (this.y0().containsKey("_data")) {
                this.data = this.y0().getSerializable("_data");
            }

            // -1 when absent, which normally fails to match the target request code and so routes
            // results to the listener.
            this.requestCode = this.y0().getInt("_request_code", -1);
        }
    }

    @Override
    public Dialog t3(final Bundle bundle) {
        final v2.f_2.d_2 dialogBuilder = new v2.f_2.d_2(this.m0()).q(AppConfig.isDarkTheme() ? o.DARK : o.LIGHT).c(this.cancelable);

        if (StringUtils.hasContent(this.title)) {
            dialogBuilder.s(this.title);
        }

        // A second message needs a custom two-line view; otherwise the plain message body is used.
        if (StringUtils.hasContent(this.message2)) {
            View view = LayoutInflater.from(this.C0()).inflate(LayoutIds2.dialogMessages, null);
            TextView message = view.findViewById(ViewIds.message);
            TextView message2 = view.findViewById(ViewIds.message2);

            message.setText(this.message);
            message2.setText(this.message2);

            dialogBuilder.g(view, true);
        } else {
            dialogBuilder.e(this.message);
        }

        if (StringUtils.hasContent(this.positiveText)) {
            dialogBuilder.n(this.positiveText);
        }

        if (StringUtils.hasContent(this.negativeText)) {
            dialogBuilder.j(this.negativeText);
        }

        dialogBuilder.l(new v2.f_2.g_2() {
            @Override
            public void a(final v2.f_2 dialog, final v2.b_2 which) {
                sendResult(-1);
            }
        }).k(new v2.f_2.g_2() {
            @Override
            public void a(v2.f_2 dialog, v2.b_2 which) {
                sendResult(0);
            }
        }).b(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                // A cancel is reported the same way as the negative button.
                sendResult(0);
            }
        });

        return dialogBuilder.a();
    }
}
