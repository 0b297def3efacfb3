package com.belbeza.lucid.mobile.app.views.submissions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belbeza.lucid.mobile.app.views.submissions.ui.SubmissionsActivity;

import app.support.NameResolver;
import logging.Logger;

/**
 * Receives the in-app (local) broadcast with action StringIds.action_report and opens the
 * submissions screens, handing on the extras: an "_action" of "_post" opens a new report, any
 * other opens the list. The senders name the reported entity by its id under "_item_id", which
 * the post screen keeps for the report's own id: the entity goes on as its name, "speciesName",
 * the species the form fills in.
 */
public class ReportReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("onReceive: %s", intent);

        Intent activityIntent = new Intent(context, SubmissionsActivity.class);
        if (intent.getExtras() != null) {
            activityIntent.putExtras(intent.getExtras());
        }
        if (intent.hasExtra("_item_id")) {
            activityIntent.removeExtra("_item_id");
            activityIntent.putExtra("speciesName", NameResolver.getEntityTitle(intent.getIntExtra("_item_id", -1)));
        }
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(activityIntent);
    }
}
