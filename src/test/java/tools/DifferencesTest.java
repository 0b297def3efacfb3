/*
 * Runs the differences screen against the sample key. chooseRedBeetleAndBlueMoth selects the key
 * and ticks entities 2 and 4 in the entity list, and calculate taps the calculate button and waits
 * for the results screen's intent. One test checks the ids that intent carries and what the
 * results screen shows and opens. The other two recreate the screen, either after the choice or
 * during a running comparison, and check that the result still arrives. The main key's database
 * helper is closed after each test.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.database.DatabaseManager;
import com.belbeza.lucid.mobile.app.ui.DifferencesListActivity;
import com.belbeza.lucid.mobile.app.views.differences.results.ResultsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import app.core.BaseApplication;
import app.core.ViewIds;

/**
 * The differences between two chosen entities list the features on which they differ.
 * The red beetle (2) and the blue moth (4) differ in colour (2), length (4) and antennae (6), not
 * in wings (3), which both have. A result row opens its entity.
 */
@RunWith(RobolectricTestRunner.class)
public class DifferencesTest {

    @After
    public void closeDatabase() {
        DatabaseManager.closeHelper("main");
    }

    /** Opens the list and chooses the red beetle and the blue moth. */
    private static ActivityController<DifferencesListActivity> chooseRedBeetleAndBlueMoth() {
        BaseApplication app = BaseApplication.getInstance();
        // The key is selected before the list is built, because the list shows that key's
        // entities.
        app.initKey(app.getKeyByName("main"));

        Intent start = new Intent(app, DifferencesListActivity.class).putExtra("_title", "Differences");
        ActivityController<DifferencesListActivity> controller = Robolectric.buildActivity(DifferencesListActivity.class, start).setup();
        ListView entities = controller.get().findViewById(ViewIds.entityList);
        // Rows are matched by item id rather than by position, so the choice holds whatever order
        // the list shows the entities in.
        for (int i = 0; i < entities.getAdapter().getCount(); i++) {
            long id = entities.getAdapter().getItemId(i);
            if (id == 2 || id == 4) {
                entities.performItemClick(null, i, id);
            }
        }
        return controller;
    }

    private static Intent calculate(DifferencesListActivity list) {
        list.findViewById(ViewIds.calculateButton).performClick();
        Intent[] results = new Intent[1];
        // The array holds the polled intent for the lambda, and the shadow hands out each started
        // intent only once.
        Waits.until(() -> (results[0] = shadowOf(list).getNextStartedActivity()) != null);
        assertEquals(ResultsActivity.class.getName(), results[0].getComponent().getClassName());
        return results[0];
    }

    @Test
    public void twoChosenEntitiesListTheFeaturesOnWhichTheyDiffer() {
        Intent result = calculate(chooseRedBeetleAndBlueMoth().get());
        assertEquals(Arrays.asList(2, 4), result.getIntegerArrayListExtra("_entity_ids"));
        ArrayList<Integer> features = result.getIntegerArrayListExtra("_feature_ids");
        // containsAll and contains leave other features and their order open. Feature 3 (wings)
        // must be absent because both entities have wings.
        assertTrue(features.containsAll(Arrays.asList(2, 4)));
        assertFalse(features.contains(3));

        ResultsActivity shown = Robolectric.buildActivity(ResultsActivity.class, result).setup().get();
        RecyclerView rows = shown.findViewById(ViewIds.recyclerView);
        Waits.until(() -> rows.getAdapter().getItemCount() == 2);
        // Measuring and laying out the recycler in a 480 by 800 area makes it create its rows as
        // children, which getChildAt below depends on.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        TextView first = rows.getChildAt(0).findViewById(ViewIds.secondaryTextId);
        assertEquals("Red beetle", first.getText().toString());

        // Tapping the row opens the entity it shows.
        rows.getChildAt(0).performClick();
        assertEquals(2, shadowOf(shown).getNextStartedActivity().getIntExtra("_item_id", -1));
    }

    @Test
    public void chosenEntitiesAreStillComparedAfterTheScreenIsRecreated() {
        ActivityController<DifferencesListActivity> controller = chooseRedBeetleAndBlueMoth();
        // recreate destroys the activity and rebuilds it through the same controller, so the
        // choice of 2 and 4 must survive the rebuild for the calculation to still use it.
        controller.recreate();
        assertEquals(Arrays.asList(2, 4), calculate(controller.get()).getIntegerArrayListExtra("_entity_ids"));
    }

    @Test
    public void aComparisonRunningWhenTheScreenIsRecreatedReachesTheNewScreen() {
        ActivityController<DifferencesListActivity> controller = chooseRedBeetleAndBlueMoth();
        // The comparison is started and the screen is recreated straight away, before the result
        // intent is awaited.
        controller.get().findViewById(ViewIds.calculateButton).performClick();
        controller.recreate();
        DifferencesListActivity shown = controller.get();
        Waits.until(() -> shadowOf(shown).getNextStartedActivity() != null);
        // The rebuilt screen must receive the results and must no longer hold the progress dialog
        // fragment.
        assertFalse(shown.hasFragment("_progress_dialog"));
    }
}
