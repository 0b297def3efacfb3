package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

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

    @Test
    public void launcherParsesKeysAndRoutesOnToTheMainScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals("Sample key", BaseApplication.getInstance().getSelectedKey().getTitle());

        ActivityController<InitActivity> controller = Robolectric.buildActivity(InitActivity.class).setup();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("_init_on_start", false));
        assertTrue(controller.get().isFinishing());
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void splashAndDisclaimerGoOnToTheMainScreen() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.findViewById(ViewIds.icon).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        disclaimer.findViewById(ViewIds.actionButton).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(disclaimer.isFinishing());
    }

    @Test
    public void welcomeOpensTheMainKeyThenTheMainScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("_init_on_start", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        welcome.findViewById(ViewIds.continueButton).performClick();

        Intent[] next = new Intent[1];
        Waits.until(() -> (next[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(BaseApplication.getInstance().getPlayerState().isKeyActive());
    }
}
