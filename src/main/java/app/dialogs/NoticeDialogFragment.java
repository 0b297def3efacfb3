/*
 * Shows a fixed notice dialog whose content comes from a layout resource, and reports when the
 * user acknowledges it. Only the request code is configurable: newInstance stores it and onCreate
 * reads it back. The dialog cannot be cancelled, so the positive button is the only way out. The
 * button sends -1 through dispatchResult and sendResult to the target fragment or to a
 * ResultListener2 host.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.core.AppConfig;
import app.core.LayoutIds2;
import app.core.StringIds;
import listeners.ResultListener2;

import com.afollestad.materialdialogs.*;

public class NoticeDialogFragment extends DialogFragment {
    private ResultListener2 listener;
    private int requestCode = -1;

    public static NoticeDialogFragment newInstance(final int requestCode) {
        final Bundle arguments = new Bundle();
        arguments.putInt("_request_code", requestCode);

        final NoticeDialogFragment fragment = new NoticeDialogFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    static void dispatchResult(final NoticeDialogFragment dialogFragment, final int dialogAction) {
        dialogFragment.sendResult(dialogAction);
    }

    private void sendResult(final int dialogAction) {
        if (this.getTargetRequestCode() == this.requestCode && this.getTargetFragment() != null) {
            // The result carries no data, only the request code and the action.
            this.getTargetFragment().onActivityResult(this.requestCode, dialogAction, null);
        } else {
            if (this.listener != null) {
                this.listener.onResult(this.requestCode, dialogAction, null);
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (context instanceof  ResultListener2) {
            this.listener = (ResultListener2)context;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getArguments() != null) {
            this.requestCode = this.getArguments().getInt("_request_code", -1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this.getActivity());

        dialogBuilder.theme(AppConfig.isDarkTheme() ? Theme.DARK : Theme.LIGHT);

        // cancelable(false) is hard-coded and no argument changes it, so the user has to press the
        // button. The title and the body layout are fixed resources.
        dialogBuilder.cancelable(false)
                .title(StringIds.noticeDialogTitle)
                .customView(LayoutIds2.dialogNotice, true)
                .positiveText(StringIds.dialogPositive);

        dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(final MaterialDialog dialog, final DialogAction which) {
                NoticeDialogFragment.dispatchResult(NoticeDialogFragment.this, -1);
            }
        });

        return dialogBuilder.build();
    }
}
