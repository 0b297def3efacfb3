package app.dialogs;

import android.app.Dialog;
import android.content.Context;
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

import mobile.util.StringUtils;

import v2.o;

/**
 * Single-button action dialog; it reports -1 only and is not cancelable by default.
 */
public class ActionDialogFragment extends m_2 {
    private boolean cancelable = false;
    private ResultListener2 listener;
    private int requestCode = -1;
    private String title, message, message2, positiveText;

    public static ActionDialogFragment newInstance(int requestCode, String message) {
        Bundle args = new Bundle();
        args.putInt("_request_code", requestCode);
        args.putString("_message", message);

        ActionDialogFragment fragment = new ActionDialogFragment();
        fragment.T2(args);

        return fragment;
    }

    /**
     * Only the positive button is wired, so this is the only route to a result.
     */
    private void onPositiveClicked(v2.f_2 dialog, v2.b_2 which) {
        sendResult(-1);
    }

    private void sendResult(final int result) {
        // Goes to the target fragment when its request code matches, otherwise to the host
        // listener; the result is lost when neither exists.
        if (this.j1() == this.requestCode && this.h1() != null) {
            this.h1().C1(this.requestCode, result, null);
        } else {
            if (this.listener != null) {
                this.listener.onResult(this.requestCode, result, null);
            }
        }
    }

    @Override
    public void E1(final Context context) {
        super.E1(context);

        if (context instanceof  ResultListener2) {
            this.listener = (ResultListener2)context;
        }
    }

    @Override
    public void H1(final Bundle savedInstanceState) {
        super.H1(savedInstanceState);

        if (this.y0() != null) {
            this.title = this.y0().getString("_title");
            this.message = this.y0().getString("_message");
            this.message2 = this.y0().getString("_message_2");
            this.positiveText = this.y0().getString("_positive_text", this.e1(StringIds.dialogPositive));
            this.cancelable = this.y0().getBoolean("_cancelable", false);
            this.requestCode = this.y0().getInt("_request_code", -1);
        }
    }

    @Override
    public Dialog t3(Bundle savedInstanceState) {
        // Built from L2() rather than m0() like the other dialogs; the default positive label is
        // set before any custom label overrides it.
        final v2.f_2.d_2 dialogBuilder = new v2.f_2.d_2(this.L2()).q(AppConfig.isDarkTheme() ? o.DARK : o.LIGHT).c(this.cancelable).m(StringIds.dialogPositive);

        if (StringUtils.hasContent(this.title)) {
            dialogBuilder.s(this.title);
        }
        if (StringUtils.hasContent(this.positiveText)) {
            dialogBuilder.n(this.positiveText);
        }
        // With a second message the two-line layout is used; with only one, the plain message
        // body.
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

        dialogBuilder.l((dialog, which) -> ActionDialogFragment.this.onPositiveClicked(dialog, which));

        return dialogBuilder.a();
    }
}
