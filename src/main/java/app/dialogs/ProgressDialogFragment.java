package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.m_2;

import app.core.AppConfig;

import v2.o;

/**
 * Progress dialog with no buttons or result callback; it must be dismissed by its owner.
 */
public class ProgressDialogFragment extends m_2 {
    private boolean cancelable = false;
    private int totalSteps = -1;
    private String title, message;

    public static ProgressDialogFragment newInstance(String message) {
        Bundle args = new Bundle();
        args.putString("_message", message);

        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.T2(args);

        return fragment;
    }

    @Override
    public void H1(final Bundle savedInstanceState) {
        super.H1(savedInstanceState);

        if (this.y0() != null) {
            this.title = this.y0().getString("_title");
            this.message = this.y0().getString("_message");
            this.cancelable = this.y0().getBoolean("_cancelable", false);
            // The default -1 (or any value of 0 or below) selects an indeterminate spinner in t3.
            this.totalSteps = this.y0().getInt("_total_steps", -1);
        }
    }

    @Override
    public Dialog t3(Bundle savedInstanceState) {
        final v2.f_2.d_2 dialogBuilder = new v2.f_2.d_2(this.m0()).q(AppConfig.isDarkTheme() ? o.DARK : o.LIGHT).c(this.cancelable).e(this.message);

        if (this.title != null) {
            dialogBuilder.s(this.title);
        }

        // A positive step count gives a determinate bar with that maximum; otherwise an
        // indeterminate one is shown.
        if (this.totalSteps > 0) {
            dialogBuilder.p(false, this.totalSteps, true);
        } else {
            dialogBuilder.o(true, 0);
        }

        return dialogBuilder.a();
    }
}
