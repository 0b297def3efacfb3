/*
 * Follows the app's start under Robolectric from the launcher screen through the splash,
 * disclaimer and welcome screens to the main screen. nextStarted waits for the next activity the
 * application started, and open checks that the intent names the expected screen before building
 * it. assertShowsPage checks that a screen's web view loaded a bundled asset page containing a
 * paragraph. The test taps each screen's button in turn, so each step relies on the previous
 * screen having started the next one.
 */
package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import com.belbeza.lucid.mobile.app.database.DatabaseManager;
import com.belbeza.lucid.mobile.app.views.disclaimer.DisclaimerActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;

import app.core.App;
import app.core.BaseApplication;
import app.core.ViewIds;
import tools.Waits;

@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

    @After
    public void closeDatabase() {
        DatabaseManager.closeHelper("main");
    }

    /**
     * The one-element array lets the lambda keep the intent it polled, since a lambda cannot
     * assign a local variable. Each poll takes an intent off the shadow's started-activity queue,
     * so successive calls return the screens in the order they were started.
     */
    private static Intent nextStarted() {
        Intent[] next = new Intent[1];
        Waits.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds the screen the intent names, after checking that it is the expected one. */
    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The page the screen's web view loaded: a bundled asset with text. */
    private static void assertShowsPage(Activity screen, int webViewId) throws Exception {
        // The URL comes from the web view's shadow, because no page is actually rendered.
        String url = shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/"));
        // Stripping the asset prefix gives the same file's path inside the asset manager, so its
        // text can be read and checked for a paragraph.
        try (InputStream page = screen.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<p>"));
        }
    }

    @Test
    public void launcherRoutesThroughSplashDisclaimerAndWelcomeToTheMainScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // Checks the start conditions: the app's own Application class is in use and the sample
        // key is already selected.
        assertEquals("Sample key", BaseApplication.getInstance().getSelectedKey().getTitle());

        ActivityController<InitActivity> controller = Robolectric.buildActivity(InitActivity.class).setup();
        // Advancing the main looper by 1.5 seconds lets the launcher's delayed step run. After
        // that step the launcher must be finishing, having started the splash screen.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(controller.get().isFinishing());

        SplashScreenActivity splash = open(nextStarted(), SplashScreenActivity.class);
        // Tapping the splash icon moves on to the disclaimer.
        splash.findViewById(ViewIds.icon).performClick();

        DisclaimerActivity disclaimer = open(nextStarted(), DisclaimerActivity.class);
        assertShowsPage(disclaimer, ViewIds.webView);
        disclaimer.findViewById(ViewIds.actionButton).performClick();
        assertTrue(disclaimer.isFinishing());

        Intent welcomeIntent = nextStarted();
        // The welcome intent must carry _init_on_start set to true, and the default of false makes
        // a missing extra fail the check.
        assertTrue(welcomeIntent.getBooleanExtra("_init_on_start", false));
        WelcomeActivity welcome = open(welcomeIntent, WelcomeActivity.class);
        assertShowsPage(welcome, ViewIds.panel_web_view);
        welcome.findViewById(ViewIds.continueButton).performClick();

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After Continue, the player state must hold the key as active.
        assertTrue(BaseApplication.getInstance().getPlayerState().isKeyActive());
    }
}
