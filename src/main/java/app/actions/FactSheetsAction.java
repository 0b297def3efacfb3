/*
 * Opens the fact sheets page in the shared intro-content screen and logs the path it used.
 * runInBackground checks the application flag, takes the selected key's fact sheets path or a
 * default resource path, and keeps it in contentPath. It then starts the screen. onPostExecute2
 * forwards the returned Boolean to trackEvent, which reads that stored path.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;

import analytics.FeatureFlags;

import app.core.BaseApplication;
import app.core.StringIds;

import app.support.ResourceUtils;

import mobile.util.StringUtils;

import navigation.ActivityLauncher;

public class FactSheetsAction extends AsyncAction {

    /**
     * Written on the worker thread in runInBackground and read on completion by trackEvent; it
     * remains null when the feature is disabled.
     */
    private String contentPath;

    public FactSheetsAction(Context context) {
        super(context);
    }

    @Override
    protected void onPostExecute2(Object result) {

        // runInBackground returns only Boolean values, so this cast cannot fail.
        trackEvent((Boolean) result);
    }

    @Override
    public Boolean runInBackground() {

        boolean isFeatureOn = BaseApplication.getInstance().isFactSheetsEnabled();

        if (!isFeatureOn) {
            // Nothing is opened and FALSE is passed on, but trackEvent still runs.
            return Boolean.FALSE;
        }

        contentPath = BaseApplication.getInstance().getSelectedKey().getFactSheetsPath();

        // Blank or null per-key paths use the default resource instead.
        if (StringUtils.isBlankOrNull(contentPath)) {
            contentPath = ResourceUtils.getString2(StringIds.FACT_SHEETS_DEFAULT_PATH);
        }

        // The Context is weakly held, so get() may return null here.
        Intent intent = new Intent((Context) context.get(), IntroContentActivity.class);
        intent.putExtra("_title", ResourceUtils.getString2(StringIds.FACT_SHEETS_TITLE));
        intent.putExtra("_content_path", contentPath);
        intent.putExtra("_back_navigation", true);

        ActivityLauncher.start((Context) context.get(), intent);

        return Boolean.TRUE;
    }

    protected void trackEvent(Boolean success) {

        if (FeatureFlags.isEnabled()) {

            // Abbreviated with a limit of 100 before logging.
            String logPath = StringUtils.abbreviate(contentPath, 100);

            Bundle params = new Bundle();
            params.putString("content_path", logPath);

            BaseApplication.getInstance()
                    .getComponent()
                    .logEvent("action_fact_sheets", params);
        }

    }

}
