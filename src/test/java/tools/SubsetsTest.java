/*
 * Robolectric tests for subset screens. The first test launches SubsetsActivity as SubsetsAction
 * does, through a host shadow that captures the request code 2004 intent. It then picks the first
 * feature subset, confirms, and checks the result, the engine's selected ids and the drop in
 * active features. The second test preselects entity subset 2, builds MainActivity, and polls
 * until EntityListFragment and its filter label appear. It then taps the label's parent to open
 * SubsetsActivity with subset type 2, clears the subset, and waits for the label to hide. Both
 * tests read and change the SelectionEngine held by the application.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.database.DatabaseManager;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.subsets.SubsetsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import app.actions.SubsetsAction;
import app.core.BaseApplication;
import app.core.StringIds;
import app.core.ViewIds;
import app.entities.EntityListFragment;
import app.keys.SelectionEngine;

/** Choosing a feature subset narrows the available features (page 1). */
@RunWith(RobolectricTestRunner.class)
public class SubsetsTest {

    @After
    public void closeDatabase() {
        DatabaseManager.closeHelper("main");
    }

    @Test
    public void choosingSubsetNarrowsTheAvailableFeatures() {
        BaseApplication app = BaseApplication.getInstance();
        app.initKey(app.getKeyByName("main"));
        SelectionEngine engine = app.getPlayerState();
        // The count is taken before any subset is chosen, so the final comparison is against it.
        int before = engine.countActiveFeatures();

        // The drawer's action starts the screen for result 2004, which MainActivity reads.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Type byte 1 selects feature subsets; the second test sees entity subsets arrive as type
        // 2.
        new SubsetsAction(host, (byte) 1).runInBackground();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(2004, started.requestCode);
        Intent intent = started.intent;

        SubsetsActivity subsets = Robolectric.buildActivity(SubsetsActivity.class, intent).setup().get();
        RecyclerView list = subsets.findViewById(ViewIds.recycler_view);
        // An unspecified measure plus layout creates the rows so that getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("Colour and wings", ((TextView) row.findViewById(ViewIds.textView)).getText().toString());

        // Tapping the row selects that subset, and the action button confirms, setting RESULT_OK
        // and finishing.
        row.performClick();
        subsets.findViewById(ViewIds.action_button).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(subsets).getResultCode());
        assertTrue(subsets.isFinishing());
        // Set equality holds across Set implementations, so this checks that exactly subset 1 is
        // selected.
        assertEquals(new HashSet<>(Arrays.asList(1)), engine.getSelectedSubsetIds());
        assertTrue(engine.countActiveFeatures() < before);
    }

    /** The filter label of page 2 opens the entity subsets; clearing the subset there hides it. */
    @Test
    public void clearingTheEntitySubsetHidesItsFilterLabel() {
        BaseApplication app = BaseApplication.getInstance();
        app.initKey(app.getKeyByName("main"));
        // Selecting entity subset 2 before MainActivity is built makes the filter label appear on
        // first display.
        app.getPlayerState().selectSubsets(Arrays.asList(2));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lambdas can only capture effectively final locals, so one-element arrays carry the found
        // values out.
        Fragment[] page = new Fragment[1];
        // The fragment is not there right after setup, so the test polls until the fragment
        // manager holds it.
        Waits.until(() -> (page[0] = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EntityListFragment).findFirst().orElse(null)) != null);
        TextView label = page[0].requireView().findViewById(ViewIds.label);
        // The label's text is filled in later, so the test waits until the label is both shown and
        // non-empty.
        Waits.until(() -> label.isShown() && label.length() > 0);
        assertEquals(main.getString(StringIds.subsetFilterText, "Beetles"), label.getText().toString());

        // tapping the filter opens the entity subsets
        ((View) label.getParent()).performClick();
        Intent[] intent = new Intent[1];
        // getNextStartedActivity consumes the recorded intent, so the found one is kept in the
        // array.
        Waits.until(() -> (intent[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(SubsetsActivity.class.getName(), intent[0].getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check against type 2.
        assertEquals(2, intent[0].getByteExtra("_subset_type", (byte) 0));
        SubsetsActivity subsets = Robolectric.buildActivity(SubsetsActivity.class, intent[0]).setup().get();
        RecyclerView list = subsets.findViewById(ViewIds.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Tapping the first row and confirming leaves no entity subset selected, as the last
        // assertion checks.
        list.getChildAt(0).performClick();
        subsets.findViewById(ViewIds.action_button).performClick();

        // The label belongs to the still-running MainActivity, so it is watched there after the
        // subsets screen confirms.
        Waits.until(() -> !label.isShown());
        assertTrue(app.getPlayerState().getSubsetIdsByType((byte) 2).isEmpty());
    }
}
