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
 * One-button message dialog; by default it is not cancelable, and it reports only -1.
 */
public class MessageDialogFragment extends m_2 {
    private boolean cancelable = false;
    private ResultListener2 listener;
    private int requestCode = -1;
    private String title, message, message2, positiveText;

    /**
     * No payload is sent; results go to the matching target fragment, or else to the host
     * listener.
     */
    private void sendResult(final int dialogAction) {
        if (this.j1() == this.requestCode && this.h1() != null) {
            this.h1().C1(this.requestCode, dialogAction, null);
        } else {
            if (this.listener != null) {
                this.listener.onResult(this.requestCode, dialogAction, null);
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
    public void H1(final Bundle bundle) {
        super.H1(bundle);

        if (this.y0() != null) {
            this.title = this.y0().getString("_title");
            this.message = this.y0().getString("_message");
            this.message2 = this.y0().getString("_message_2");
            this.positiveText = this.y0().getString("_positive_text", this.e1(StringIds.dialogPositive));
            // The default is false, unlike the confirm dialog, so it must be dismissed with the
            // button.
            this.cancelable = this.y0().getBoolean("_cancelable", false);
            this.requestCode = this.y0().getInt("_request_code", -1);
        }
    }

    @Override
    public Dialog t3(final Bundle bundle) {
        // A default title and button are set first so the dialog has them even when no arguments
        // are given; the values below override them.
        final v2.f_2.d_2 dialogBuilder = new v2.f_2.d_2(this.m0()).q(AppConfig.isDarkTheme() ? o.DARK : o.LIGHT).c(this.cancelable).r(StringIds.messageDialogTitle).m(StringIds.dialogPositive);

        if (StringUtils.hasContent(this.title)) {
            dialogBuilder.s(this.title);
        }
        if (StringUtils.hasContent(this.positiveText)) {
            dialogBuilder.n(this.positiveText);
        }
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

        dialogBuilder.l(new v2.f_2.g_2() {
            @Override
            public void a(v2.f_2 dialog, v2.b_2 which) {
                sendResult(-1);
            }
        });

        return dialogBuilder.a();
    }
}
