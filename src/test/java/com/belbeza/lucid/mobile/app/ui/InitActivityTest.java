package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.core.App;
import app.core.BaseApplication;

@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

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
}
