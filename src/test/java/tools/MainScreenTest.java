/*
 * Exercises the main screen's three pages against the sample main key: selecting and unselecting
 * states, numeric input, moving into and out of groups, the restart, find best and prune actions,
 * the drawer, the report button, and leaving. setUp makes RxJava's io work run inline, selects the
 * key, builds MainActivity and waits until both feature lists are bound. Tests reach pages by
 * fragment type, rows by visible text after forcing a layout, and dialogs by fragment tag. Each
 * expected change is then polled with Waits.until. All tests act on the application's shared
 * SelectionEngine. tearDown resets RxJava and closes the database.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belbeza.lucid.mobile.app.database.DatabaseManager;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.submissions.ui.SubmissionsActivity;
import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.core.BaseApplication;
import app.core.StringIds;
import app.core.ViewIds;
import app.entities.EntityListFragment;
import app.feature2.FeatureFragment;
import app.features.list.FeatureListAdapter;
import app.features2.FeatureListFragment;
import app.keys.SelectionEngine;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import prefs.Preferences;

import java.util.stream.IntStream;

/**
 * The main screen. Page 1 lists the features, page 0 the selected ones, page 2 the
 * entities that remain (the sample key: six entities, state 1 "red" of "Body colour" leaves the
 * red beetle only, feature 4 "Body length" is numeric).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The activity built in setUp; every helper finds its pages, views and dialogs through it.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Trampoline makes work scheduled on the io scheduler run on the calling thread, so
        // Robolectric's single test thread sees its results.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        BaseApplication app = BaseApplication.getInstance();
        app.initKey(app.getKeyByName("main"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // features returns null until a page has a view and a bound list, so this waits for both
        // feature pages to be ready.
        Waits.until(() -> features(0) != null && features(1) != null);
    }

    @After
    public void tearDown() {
        // Undoes the scheduler override so it does not carry over into other tests run in the same
        // process.
        RxJavaPlugins.reset();
        DatabaseManager.closeHelper("main");
    }

    private static SelectionEngine engine() {
        return BaseApplication.getInstance().getPlayerState();
    }

    /**
     * Returns the first attached fragment of the given type from the activity's own fragment
     * manager; it fails the test rather than returning null.
     */
    private <T> T page(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type);
    }

    private RecyclerView list(Fragment page, int id) {
        // requireView throws while the fragment has no view, so callers that may run earlier, such
        // as features, check getView first.
        return page.requireView().findViewById(id);
    }

    /** The features adapter of page 0 or 1. */
    private FeatureListAdapter features(int pageIndex) {
        Fragment page = pageIndex == 0 ? page(FeatureFragment.class) : page(FeatureListFragment.class);
        // Null while the page has no view yet, which lets Waits.until poll this during startup
        // instead of throwing.
        RecyclerView list = page.getView() == null ? null : list(page, ViewIds.recycler_view);
        return list == null ? null : (FeatureListAdapter) list.getAdapter();
    }

    private int entityRows() {
        // Counts adapter items on page 2 rather than visible children, so rows that are off screen
        // count too.
        return list(page(EntityListFragment.class), ViewIds.recyclerView).getAdapter().getItemCount();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A forced measure and layout at a fixed 1000 by 5000 pixels makes the list create child
        // views for its current data. Those views are what row and inputRow then search; the tall
        // height leaves room for many rows at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /** The row of the list that shows the text, after a fresh layout. */
    private static View row(RecyclerView list, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // findText matches by prefix, so the exact comparison here is needed. For example,
            // asking for "Body" finds a label "Body colour" first, fails the equality check and
            // moves on to the next child.
            TextView label = findText(list.getChildAt(i), text);
            if (label != null && label.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        // Null when no row shows the text yet, which is the case the Waits.until calls poll
        // through.
        return null;
    }

    @Test
    public void tappingAStateOnPage1ShowsItOnPage0AndLeavesFewerEntities() {
        int entitiesBefore = engine().countRetainedEntities();
        Waits.until(() -> entityRows() > 1);
        int rowsBefore = entityRows();
        // Feature 2 is not on page 0 before anything is selected; it is expected there once its
        // state is ticked.
        assertNull(features(0).findFeatureById(2));

        // open the group "Body", expand "Body colour" and tick its state "red"
        RecyclerView list = list(page(FeatureListFragment.class), ViewIds.recycler_view);
        // Each tap changes what the list shows, so each next row is waited for before it is
        // tapped.
        Waits.until(() -> row(list, "Body") != null);
        row(list, "Body").performClick();
        Waits.until(() -> row(list, "Body colour") != null);
        row(list, "Body colour").performClick();
        Waits.until(() -> row(list, "red") != null);
        // The state is ticked through its icon view; tapping the row itself is used only to open
        // groups and features.
        row(list, "red").findViewById(ViewIds.icon).performClick();

        // Page 0 and page 2 both update after the tick, so both changes are waited for together.
        Waits.until(() -> features(0).findFeatureById(2) != null && entityRows() < rowsBefore);
        assertTrue(engine().isStateSelected(1));
        assertTrue(engine().countRetainedEntities() < entitiesBefore);
        // The entities page title is expected to carry the remaining count, read back here from
        // the engine.
        assertTrue(activity.getPageTitle(2).contains(String.valueOf(engine().countRetainedEntities())));

        // unselect from page 0: expand "Body colour" (its list name there) and untick "red"
        RecyclerView selected = list(page(FeatureFragment.class), ViewIds.recycler_view);
        Waits.until(() -> row(selected, "colour") != null);
        row(selected, "colour").performClick();
        Waits.until(() -> row(selected, "red") != null);
        row(selected, "red").findViewById(ViewIds.icon).performClick();
        // Unticking must restore both the engine's count and page 2's row count to the values
        // taken at the start.
        Waits.until(() -> engine().countRetainedEntities() == entitiesBefore && entityRows() == rowsBefore);
        assertFalse(engine().isStateSelected(1));
        // Page 0 empties once nothing is selected.
        Waits.until(() -> features(0).getDataCount() == 0);
    }

    /** Taps the input row of "Body length" (feature 4), types the value and presses OK. */
    private void enterLength(RecyclerView list, String value) {
        Waits.until(() -> inputRow(list) != null);
        inputRow(list).performClick();
        // The dialog is found by its fragment tag once it exists.
        AlertDialog dialog = dialog("numeric_input");
        ((EditText) dialog.findViewById(ViewIds.input_text)).setText(value);
        // An empty value goes through the same OK button; the caller expects that to clear the
        // feature.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Finds the input row by the feature id stored as a tag on its text view, not by its label.
     * Integer.valueOf(4).equals also copes with a view that has no tag, since the tag is then
     * null.
     */
    private static View inputRow(RecyclerView list) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(ViewIds.text);
            if (text != null && Integer.valueOf(4).equals(text.getTag(ViewIds.tagItemId))) {
                return text;
            }
        }
        return null;
    }

    @Test
    public void aNumberTypedIntoTheDialogNarrowsPage2AndAnEmptyOneUndoesIt() {
        Waits.until(() -> entityRows() > 1);
        int rowsBefore = entityRows();
        RecyclerView list = list(page(FeatureListFragment.class), ViewIds.recycler_view);
        Waits.until(() -> row(list, "Body length") != null);
        // Opening "Body length" makes its numeric input row appear in the list.
        row(list, "Body length").performClick();

        enterLength(list, "7");
        // A length of 7 is expected to select feature 4 and exclude some entities, so page 2 drops
        // below its starting count.
        Waits.until(() -> engine().isFeatureSelected(4) && entityRows() < rowsBefore);

        enterLength(list, "");
        // An empty entry is expected to unselect the feature and bring every row back.
        Waits.until(() -> !engine().isFeatureSelected(4) && entityRows() == rowsBefore);
    }

    private static boolean errorLogged() {
        // Looks at every log entry since the last ShadowLog.clear; Log levels are ordered numbers,
        // so this catches ERROR and the higher ASSERT level.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.type >= Log.ERROR);
    }

    @Test
    public void backAndTheUpIconLeaveAGroupForTheTopLevel() {
        // Clears earlier logs so errorLogged sees only what this test causes.
        ShadowLog.clear();
        RecyclerView list = list(page(FeatureListFragment.class), ViewIds.recycler_view);
        Waits.until(() -> row(list, "Body") != null);
        row(list, "Body").performClick();
        // Opening "Body" makes feature 1 the selected one on page 1; -1 stands for the top level
        // in these checks.
        Waits.until(() -> features(1).getSelectedFeatureId() == 1);

        activity.onBackPressed();
        Waits.until(() -> features(1).getSelectedFeatureId() == -1 && row(list, "Body") != null);

        row(list, "Body").performClick();
        Waits.until(() -> features(1).getSelectedFeatureId() == 1);
        // The up icon in the parent row, found after a layout, must lead back to the top level
        // just as back did.
        laidOut(list).findViewById(ViewIds.parentButtonId).findViewById(ViewIds.rowIcon).performClick();
        Waits.until(() -> features(1).getSelectedFeatureId() == -1 && row(list, "Body") != null);
        assertFalse(errorLogged());
    }

    private AlertDialog dialog(String tag) {
        // Waits until the tag names a DialogFragment whose dialog exists. The cast below then
        // fails the test if that dialog is not an android.app.AlertDialog.
        Waits.until(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null;
        });
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private ViewPager pager() {
        return activity.findViewById(ViewIds.pager_features);
    }

    private void waitForBestFeature() {
        // Find best counts as done when page 1 is showing and some text under the snackbar anchor
        // starts with "Best feature: ".
        Waits.until(() -> pager().getCurrentItem() == 1
                && findText(activity.findViewById(ViewIds.snackbar_anchor), "Best feature: ") != null);
    }

    @Test
    public void restartFromTheMenuBringsAllEntitiesBack() {
        int entitiesBefore = engine().countRetainedEntities();
        // Selecting through the fragment's callback skips the list taps that other tests use.
        page(FeatureListFragment.class).onStateSelected(6, true);
        Waits.until(() -> engine().countRetainedEntities() < entitiesBefore);
        // Moves to page 2 first so the switch back to page 1 after the restart can be seen.
        pager().setCurrentItem(2);

        shadowOf(activity).clickMenuItem(ViewIds.action_restart);
        dialog("confirm_dialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Restart must bring every entity back and switch to page 1.
        Waits.until(() -> engine().countRetainedEntities() == entitiesBefore && pager().getCurrentItem() == 1);

        assertFalse(engine().isStateSelected(6));
    }

    @Test
    public void findBestFromTheMenuPointsAtAFeatureOnPage1() {
        // With the flag cleared, the note comes before the best feature, so its OK must be pressed
        // first.
        Preferences.getInstance().putBoolean("hide_find_best_message", false);
        pager().setCurrentItem(2);

        shadowOf(activity).clickMenuItem(ViewIds.action_find_best);
        // the first time, a note on find best comes first (request 1006)
        dialog("_prompt_dialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForBestFeature();
    }

    @Test
    public void findBestOpensTheGroupOfTheBestFeature() {
        // With the flag set the note is skipped, so each menu tap moves straight to a best
        // feature; logs are cleared for errorLogged.
        Preferences.getInstance().putBoolean("hide_find_best_message", true);
        ShadowLog.clear();
        RecyclerView list = list(page(FeatureListFragment.class), ViewIds.recycler_view);

        // the sample key's best features: "Body colour" in "Body", then "Body length" at the top
        shadowOf(activity).clickMenuItem(ViewIds.action_find_best);
        // The first find best opens the group with id 1 and shows its state "red".
        Waits.until(() -> features(1).getSelectedFeatureId() == 1 && row(list, "red") != null);

        shadowOf(activity).clickMenuItem(ViewIds.action_find_best);
        // The second find best returns to the top level, where the numeric input row of feature 4
        // shows.
        Waits.until(() -> features(1).getSelectedFeatureId() == -1 && inputRow(list) != null);
        assertFalse(errorLogged());
    }

    @Test
    public void autoBestPointsAtAFeatureAfterASelection() {
        Preferences.getInstance().putBoolean("hide_find_best_message", true);
        // With auto best on, a selection alone, without any menu tap, must bring up the best
        // feature on page 1.
        engine().setAutoBest(true);
        pager().setCurrentItem(2);

        page(FeatureListFragment.class).onStateSelected(6, true);
        waitForBestFeature();
    }

    @Test
    public void pruneFromTheBottomMenuSetsAsideStatesThatNoLongerTellTheEntitiesApart() {
        page(FeatureListFragment.class).onStateSelected(6, true);
        Waits.until(() -> engine().isStateSelected(6));

        // page 1's bottom menu: header, find best, prune, subsets
        pager().setCurrentItem(1);
        // The options item opens the bottom menu as a fragment tagged _bottom_menu.
        shadowOf(activity).clickMenuItem(ViewIds.optionsItemId);
        Waits.until(() -> activity.getSupportFragmentManager().findFragmentByTag("_bottom_menu") != null);
        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("_bottom_menu");
        RecyclerView rows = list(menu, ViewIds.recyclerView);
        // The row is matched by the text of the string resource, read through the activity so it
        // agrees with what the menu shows.
        Waits.until(() -> row(rows, activity.getString(StringIds.secondaryItemTitle)) != null);
        row(rows, activity.getString(StringIds.secondaryItemTitle)).performClick();

        // Some state among ids 1 to 11 must end up pruned; rangeClosed includes both ends.
        Waits.until(() -> IntStream.rangeClosed(1, 11).anyMatch(engine()::isStatePruned));
    }

    /** Taps the drawer's row that shows the text. */
    private void tapDrawerRow(int textId) {
        // Rows are built fresh from the adapter rather than taken from the screen, so the drawer
        // need not be open or laid out. performItemClick then fires the list's item click listener
        // with that row's position and id.
        ListView drawer = activity.findViewById(ViewIds.drawer_list);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            View view = drawer.getAdapter().getView(i, null, drawer);
            if (findText(view, activity.getString(textId)) != null) {
                drawer.performItemClick(view, i, drawer.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no drawer row " + activity.getString(textId));
    }

    private Intent nextStarted() {
        Intent[] next = new Intent[1];
        // A one-slot array carries the intent out of the lambda, which may only capture
        // effectively final locals. The application's shadow records activities started from any
        // context.
        Waits.until(() -> (next[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void theDrawerOpensFactSheetsAndReports() {
        Waits.freshLocalBroadcasts();
        tapDrawerRow(StringIds.fact_sheets);
        Intent factSheets = nextStarted();
        assertEquals(IntroContentActivity.class.getName(), factSheets.getComponent().getClassName());
        // The fact sheets row must open the intro content screen on this asset path.
        assertEquals("sample/media/factsheets.htm", factSheets.getStringExtra("_content_path"));

        tapDrawerRow(StringIds.reports);
        Intent reports = nextStarted();
        assertEquals(SubmissionsActivity.class.getName(), reports.getComponent().getClassName());
        // Building the reports screen from the recorded intent shows it starts without throwing.
        Robolectric.buildActivity(SubmissionsActivity.class, reports).setup();
    }

    @Test
    public void theEntitiesPageReportButtonOpensTheReportForm() {
        Waits.freshLocalBroadcasts();
        pager().setCurrentItem(2);
        View button = page(EntityListFragment.class).requireView().findViewById(ViewIds.reportButton);
        // The report button must be visible on page 2 before it is tapped.
        assertTrue(button.isShown());
        button.performClick();

        Intent report = nextStarted();
        assertEquals(SubmissionsActivity.class.getName(), report.getComponent().getClassName());
        SubmissionsActivity form = Robolectric.buildActivity(SubmissionsActivity.class, report).setup().get();
        NavHostFragment host = (NavHostFragment) form.getSupportFragmentManager().findFragmentById(ViewIds.contentContainer);
        // The report intent must open the form, so PostFragment is the nav host's current screen.
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof PostFragment);
    }

    @Test
    public void backOnTheFeaturesPageAsksBeforeLeaving() {
        // Back on the features page asks for confirmation before leaving.
        activity.onBackPressed();
        dialog("confirm_dialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Waits.until(activity::isFinishing);
        // Leaving must also end the key in the engine.
        assertFalse(engine().isKeyActive());
    }

    /**
     * Depth-first search that returns the first TextView whose text starts with the prefix, or
     * null. An empty prefix matches any TextView, so callers that need an exact label compare
     * again, as row does.
     */
    private static TextView findText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theLastEntityLeftOffersToShowIt() {
        // State 1, "red", leaves only the red beetle, so a confirm dialog appears; accepting it
        // must move the pager to page 2.
        page(FeatureListFragment.class).onStateSelected(1, true);
        dialog("_confirm_dialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Waits.until(() -> pager().getCurrentItem() == 2);
        assertTrue(engine().countRetainedEntities() <= 1);
    }

    @Test
    public void anotherKeyChosenStartsIt() {
        page(FeatureListFragment.class).onStateSelected(1, true);
        // Narrowing to one entity first makes the restart of the key visible as the count rising
        // again.
        Waits.until(() -> engine().countRetainedEntities() == 1);

        // The result names the key to start after the startKey: prefix, and is delivered under
        // request code 3001.
        Intent result = new Intent().putExtra("_action", "startKey:main");
        activity.onActivityResult(3001, Activity.RESULT_OK, result);
        Waits.until(() -> engine().countRetainedEntities() > 1);
        assertNotNull(BaseApplication.getInstance().getSelectedKey());
    }
}
