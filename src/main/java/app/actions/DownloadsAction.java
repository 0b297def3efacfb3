/*
 * Opens the downloads screen when the static app configuration enables it, and returns whether it
 * did; no tracking hook is overridden.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;

import com.belbeza.lucid.mobile.app.views.downloads.DownloadsActivity;

import app.core.AppConfig;

import navigation.ActivityLauncher;

public class DownloadsAction extends AsyncAction {

    public DownloadsAction(Context context) {
        super(context);
    }

    @Override
    public Boolean runInBackground() {

        // Unlike the content actions, this gate is read from AppConfig rather than the application
        // instance.
        boolean isFeatureOn = AppConfig.isDownloadsEnabled();

        if (!isFeatureOn) {
            return Boolean.FALSE;
        }

        Intent intent = new Intent((Context) context.get(), DownloadsActivity.class);
        ActivityLauncher.start((Context) context.get(), intent);

        return Boolean.TRUE;
    }
}
