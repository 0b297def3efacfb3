/*
 * Opens the about page in the shared intro-content screen when the application enables it, then
 * logs which content path was used. runInBackground picks the selected key's about path, falling
 * back to a default string resource, and stores it in contentPath. It then starts the screen and
 * returns whether it did. onPostExecute2 receives that Boolean and hands it to trackEvent, which
 * reads the stored path.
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

public class AboutAction extends AsyncAction {

    /**
     * Set by runInBackground on the worker thread and read later by trackEvent; it stays null when
     * the feature is off, because the method returns before assigning it.
     */
    private String contentPath;

    public AboutAction(Context context) {
        super(context);
    }

    @Override
    protected void onPostExecute2(Object result) {

        // The cast holds because runInBackground returns only Boolean.TRUE or Boolean.FALSE;
        // tracking runs in both cases.
        trackEvent((Boolean) result);
    }

    @Override
    public Boolean runInBackground() {

        boolean isFeatureOn = BaseApplication.getInstance().isAboutEnabled();

        // When disabled, no screen opens and FALSE is what reaches onPostExecute2.
        if (!isFeatureOn) {
            return Boolean.FALSE;
        }

        contentPath = BaseApplication.getInstance().getSelectedKey().getAboutPath();

        // A null or blank path on the selected key is replaced by the default resource path.
        if (StringUtils.isBlankOrNull(contentPath)) {
            contentPath = ResourceUtils.getString2(StringIds.ABOUT_DEFAULT_PATH);
        }

        // context.get() gives null once the weakly held Context has been collected.
        Intent intent = new Intent((Context) context.get(), IntroContentActivity.class);
        intent.putExtra("_title", ResourceUtils.getString2(StringIds.ABOUT_TITLE));
        intent.putExtra("_content_path", contentPath);
        intent.putExtra("_back_navigation", true);

        ActivityLauncher.start((Context) context.get(), intent);

        return Boolean.TRUE;
    }

    protected void trackEvent(Boolean success) {

        if (FeatureFlags.isEnabled()) {

            // The path is shortened with a limit of 100 before it goes into the event parameters.
            String logPath = StringUtils.abbreviate(contentPath, 100);

            Bundle params = new Bundle();
            params.putString("content_path", logPath);

            BaseApplication.getInstance()
                    .getComponent()
                    .logEvent("action_about", params);
        }
    }
}
