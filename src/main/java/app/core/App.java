package app.core;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belbeza.lucid.mobile.app.views.submissions.ReportReceiver;

import analytics.EventLogger;
import logging.Logger;

/**
 * The application named in the manifest. Its event logger writes analytics events and screen
 * views to the log, as no analytics service is part of the app. It registers the receiver of the
 * report broadcasts that the screens send inside the app.
 */
public class App extends BaseApplication implements EventLogger {

    @Override
    public void onCreate() {
        super.onCreate();
        registerReportReceiver();
    }

    /** Registers the receiver of the report broadcasts on the app's local broadcast manager. */
    public void registerReportReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(new ReportReceiver(),
                new IntentFilter(getString(StringIds.action_report)));
    }

    @Override
    public EventLogger getComponent() {
        return this;
    }

    @Override
    public void logEvent(String name, Bundle bundle) {
        Logger.info("event: %s %s", name, bundle);
    }

    @Override
    public void showDialog(Activity activity, String name) {
        Logger.info("dialog: %s in %s", name, activity);
    }

    @Override
    public void trackScreen(String name) {
        Logger.info("screen: %s", name);
    }
}
