package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.m_2;

import app.core.AppConfig;
import app.core.LayoutIds2;
import app.core.StringIds;
import listeners.ResultListener2;

import v2.o;

/**
 * Fixed notice dialog, shown from a layout resource; it cannot be cancelled and reports -1 on
 * confirm.
 */
public class NoticeDialogFragment extends m_2 {
    private ResultListener2 listener;
    private int requestCode = -1;

    public static NoticeDialogFragment newInstance(final int requestCode) {
        final Bundle arguments = new Bundle();
        arguments.putInt("_request_code", requestCode);

        final NoticeDialogFragment fragment = new NoticeDialogFragment();
        fragment.T2(arguments);

        return fragment;
    }

    static void dispatchResult(final NoticeDialogFragment dialogFragment, final int dialogAction) {
        dialogFragment.sendResult(dialogAction);
    }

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
    public void H1(final Bundle savedInstanceState) {
        super.H1(savedInstanceState);

        if (this.y0() != null) {
            // When no request code is given, -1 is used and results go to the host listener.
            this.requestCode = this.y0().getInt("_request_code", -1);
        }
    }

    @Override
    public Dialog t3(Bundle savedInstanceState) {
        final v2.f_2.d_2 dialogBuilder = new v2.f_2.d_2(this.m0());

        dialogBuilder.q(AppConfig.isDarkTheme() ? o.DARK : o.LIGHT);

        // Not cancelable, so the positive button is the only way to close it and send a result.
        dialogBuilder.c(false)
                .r(StringIds.noticeDialogTitle)
                .f(LayoutIds2.dialogNotice, true)
                .m(StringIds.dialogPositive);

        dialogBuilder.l(new v2.f_2.g_2() {
            @Override
            public void a(final v2.f_2 dialog, final v2.b_2 which) {
                NoticeDialogFragment.dispatchResult(NoticeDialogFragment.this, -1);
            }
        });

        return dialogBuilder.a();
    }
}
