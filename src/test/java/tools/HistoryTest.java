/*
 * Drives the history screen through direct onDialogResult calls to save the main key's current
 * selection, restore it after a restart, and then empty the list. The test reads results from the
 * application's shared SelectionEngine rather than from the screen, so the engine is the link
 * between the two halves. The main database helper is closed after the test so the next one
 * reopens it.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belbeza.lucid.mobile.app.database.DatabaseManager;
import com.belbeza.lucid.mobile.app.views.history.HistoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.BaseApplication;
import app.core.ViewIds;
import app.keys.SelectionEngine;

/** A session saved in History and restored later brings its selections back. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @After
    public void closeDatabase() {
        DatabaseManager.closeHelper("main");
    }

    @Test
    public void savedSessionRestoredBringsItsSelectionsBack() {
        BaseApplication app = BaseApplication.getInstance();
        app.initKey(app.getKeyByName("main"));
        SelectionEngine engine = app.getPlayerState();
        // State 6 is the marker the rest of the test follows: it must be selected when the session
        // is saved and gone after restartKey, so that its return proves the restore.
        engine.selectState(6);

        Intent intent = new Intent(app, HistoryActivity.class).putExtra("_title", "History");
        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class, intent).setup();
        HistoryActivity history = controller.get();
        ListView list = history.findViewById(ViewIds.listView);

        // The test expects code 4 with a text to add exactly one row to the history list.
        history.onDialogResult(4, Activity.RESULT_OK, "wings present");
        assertEquals(1, list.getAdapter().getCount());

        engine.restartKey();
        assertFalse(engine.isStateSelected(6));

        // The restore is waited for rather than checked at once; once state 6 is back, four
        // entities are expected to remain.
        history.onDialogResult(2, Activity.RESULT_OK, "0");
        Waits.until(() -> engine.isStateSelected(6));
        assertEquals(4, engine.countRetainedEntities());

        // Leaving after a restore must answer RESULT_OK with the _restored_session extra set to
        // true.
        history.onBackPressed();
        Intent result = shadowOf(history).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        assertTrue(result.getBooleanExtra("_restored_session", false));

        // Code 1 is expected to leave the list with no rows.
        history.onDialogResult(1, Activity.RESULT_OK, "0");
        assertEquals(0, list.getAdapter().getCount());
    }
}
