/*
 * Opens the differences list screen when the application enables it, asking that screen to show
 * help on start. onPostExecute2 then logs an analytics event for the action, whether or not the
 * screen was opened.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;

import com.belbeza.lucid.mobile.app.ui.DifferencesListActivity;

import analytics.FeatureFlags;

import app.core.BaseApplication;
import app.core.StringIds;

import app.support.ResourceUtils;

import navigation.ActivityLauncher;

public class DifferencesAction extends AsyncAction {

    public DifferencesAction(Context context) {
        super(context);
    }

    @Override
    protected void onPostExecute2(Object result) {

        trackEvent((Boolean) result);
    }

    @Override
    public Boolean runInBackground() {

        // If this flag is off, the method returns FALSE and no intent is built.
        boolean isFeatureOn = BaseApplication.getInstance().isDifferencesEnabled();

        if (!isFeatureOn) {
            return Boolean.FALSE;
        }

        Intent intent = new Intent((Context) context.get(), DifferencesListActivity.class);
        intent.putExtra("_title", ResourceUtils.getString2(StringIds.DIFFERENCES_TITLE));
        // The title comes from a string resource; the help flag is always true for this entry
        // point.
        intent.putExtra("_help_on_start", true);

        // Started from the worker thread, because runInBackground runs inside the AsyncTask.
        ActivityLauncher.start((Context) context.get(), intent);

        return Boolean.TRUE;
    }

    /**
     * The success argument is received but the event is logged with no parameters.
     */
    protected void trackEvent(Boolean success) {

        if (FeatureFlags.isEnabled()) {

            BaseApplication.getInstance()
                    .getComponent()
                    .logEvent("action_differences");
        }
    }
}
