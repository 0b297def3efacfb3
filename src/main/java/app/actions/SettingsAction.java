/*
 * Opens the settings screen when the static app configuration enables it, and returns whether it
 * did; no result is tracked.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;

import com.belbeza.lucid.mobile.app.views.settings.SettingsActivity;

import app.core.AppConfig;

import navigation.ActivityLauncher;

public class SettingsAction extends AsyncAction {

    public SettingsAction(Context context) {
        super(context);
    }

    @Override
    public Boolean runInBackground() {

        // Gated by AppConfig, not by the application instance as in the content actions.
        boolean isFeatureOn = AppConfig.isSettingsEnabled();

        if (!isFeatureOn) {
            return Boolean.FALSE;
        }

        Intent intent = new Intent((Context) context.get(), SettingsActivity.class);

        ActivityLauncher.start((Context) context.get(), intent);

        return Boolean.TRUE;
    }
}
