/*
 * Robolectric tests that drive SettingsActivity's RecyclerView by clicking rows found through
 * their visible text, then check the SelectionEngine from getPlayerState. The first test launches
 * settings the way SettingsAction does: a plain host activity whose shadow captures the intent and
 * request code. It then turns off a key option, checks the engine flag and the result intent, and
 * replays state 11 after restartKey. The second test toggles options in two groups and checks that
 * each reset row restores them. rowNamed lays the list out again before every lookup, because
 * clicks change which rows are shown.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.database.DatabaseManager;
import com.belbeza.lucid.mobile.app.views.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.actions.SettingsAction;
import app.core.BaseApplication;
import app.core.ResourceIds;
import app.core.ViewIds;
import app.keys.SelectionEngine;
import app.support.ResourceUtils;

/**
 * Turning off "retain uncertainties" in Settings reaches the engine and asks MainActivity
 * (request 2003) to restart; the yellow moth (5), scored uncertain for short antennae (state 11),
 * is then discarded where it was kept before.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void closeDatabase() {
        // Each test loads the key itself, so only closing its "main" helper is left for
        // afterwards.
        DatabaseManager.closeHelper("main");
    }

    @Test
    public void retainUncertaintiesSettingChangesTheRemainingEntities() {
        BaseApplication app = BaseApplication.getInstance();
        app.initKey(app.getKeyByName("main"));
        SelectionEngine engine = app.getPlayerState();
        // With uncertainties retained by default, selecting state 11 still keeps entity 5.
        engine.selectState(11);
        assertTrue(engine.getRetainedEntityIds().contains(5));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The shadow records startActivityForResult, so no settings screen really opens here.
        new SettingsAction(host).runInBackground();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(2003, started.requestCode);

        // Building SettingsActivity from the captured intent reproduces the launch, extras
        // included.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
        RecyclerView list = settings.findViewById(ViewIds.recyclerView);
        // The option sits inside a group, so the group row must be opened first before the option
        // row can be found.
        rowNamed(list, "Key options").performClick();
        rowNamed(list, "Retain uncertainties").performClick();

        // The toggle has already reached the shared engine while the activity is still open.
        assertFalse(engine.isRetainUncerts());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        Intent result = shadowOf(settings).getResultIntent();
        // Defaulting to false makes a missing extra fail the assertion.
        assertTrue(result.getBooleanExtra("_result_needs_restart", false));

        // A fresh restart followed by the same selection as before now discards entity 5.
        engine.restartKey();
        engine.selectState(11);
        assertFalse(engine.getRetainedEntityIds().contains(5));
    }

    /** Each reset row brings back the key's and the player's defaults (keys.xml). */
    @Test
    public void resetRowsBringBackTheKeysDefaults() {
        // Unlike the first test, rows here are looked up by resource key through name().
        BaseApplication app = BaseApplication.getInstance();
        app.initKey(app.getKeyByName("main"));
        SelectionEngine engine = app.getPlayerState();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView list = settings.findViewById(ViewIds.recyclerView);

        rowNamed(list, name("group_key_options")).performClick();
        // Both toggles move away from their defaults: allow misints goes off to on, retain
        // uncertainties goes on to off.
        rowNamed(list, name("key_allow_misints")).performClick();
        rowNamed(list, name("key_retain_uncerts")).performClick();
        assertTrue(engine.isAllowMisints());
        // The reset restores both engine flags and also redraws the misints row's toggle as
        // unchecked.
        rowNamed(list, name("key_reset_defaults")).performClick();
        assertFalse(engine.isAllowMisints());
        assertTrue(engine.isRetainUncerts());
        assertFalse(((Checkable) rowNamed(list, name("key_allow_misints")).findViewById(ResourceIds.TOGGLE)).isChecked());

        // Back leaves the key options so that the player options group row can be found.
        settings.onBackPressed();
        rowNamed(list, name("group_player_options")).performClick();
        rowNamed(list, name("player_auto_best")).performClick();
        rowNamed(list, name("player_keep_subsets")).performClick();
        assertTrue(engine.isAutoBest());
        rowNamed(list, name("player_reset_defaults")).performClick();
        assertFalse(engine.isAutoBest());
        // Only the keep subsets toggle's view is checked, not an engine getter.
        assertFalse(((Checkable) rowNamed(list, name("player_keep_subsets")).findViewById(ResourceIds.TOGGLE)).isChecked());
    }

    /**
     * For example, "key_allow_misints" becomes the string resource named
     * "settings_key_allow_misints_name".
     */
    private static String name(String key) {
        return ResourceUtils.getStringByName("settings_" + key + "_name");
    }

    /**
     * measure(0, 0) passes an UNSPECIFIED spec, then layout fixes the list to 480 by 1600. Only
     * rows created within that area are searched. It returns the first row whose TEXT_VIEW_1
     * matches, skips rows without that view, and throws an AssertionError naming the label if none
     * matches.
     */
    private static View rowNamed(RecyclerView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(ResourceIds.TEXT_VIEW_1);
            // contentEquals compares characters, so a styled CharSequence still matches the plain
            // name.
            if (text != null && name.contentEquals(text.getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
