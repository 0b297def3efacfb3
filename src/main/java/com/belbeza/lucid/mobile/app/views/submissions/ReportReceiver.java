package com.belbeza.lucid.mobile.app.views.submissions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belbeza.lucid.mobile.app.views.submissions.ui.SubmissionsActivity;

import logging.Logger;

/**
 * Receives the in-app (local) broadcast with action StringIds.action_report and opens the
 * submissions screens, handing on the extras: an "_action" of "_post" opens a new report (with a
 * "speciesName" where given), any other opens the list.
 */
public class ReportReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("onReceive: %s", intent);

        Intent activityIntent = new Intent(context, SubmissionsActivity.class);
        if (intent.getExtras() != null) {
            activityIntent.putExtras(intent.getExtras());
        }
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(activityIntent);
    }
}
