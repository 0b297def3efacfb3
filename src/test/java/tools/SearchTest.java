/*
 * Robolectric tests that drive SearchActivity through its SearchView, through an ACTION_SEARCH
 * intent, and across two separate activity instances, then read the RecyclerView's adapter and its
 * laid-out children. setUp loads the "main" key before any activity is built. tearDown resets the
 * Rx hooks and closes the "main" database helper, so no test leaks into the next. The search
 * helper submits a query and polls the main looper through Waits.until until the results header is
 * in place. It then measures and lays out the list so that getChildAt returns real rows.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.database.DatabaseManager;
import com.belbeza.lucid.mobile.app.views.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.BaseApplication;
import app.core.ViewIds;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Searching for part of an entity's name lists it and opens it with the query; a search
 * with no hits says so; the last queries are offered again.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        // Any work scheduled on Schedulers.io() now runs on the subscribing thread. Results then
        // arrive while Waits.until idles the main looper, not on a pool thread the test cannot
        // step.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        BaseApplication app = BaseApplication.getInstance();
        app.initKey(app.getKeyByName("main"));
    }

    @After
    public void tearDown() {
        // Drops the trampoline handler so the swapped scheduler does not carry into other test
        // classes.
        RxJavaPlugins.reset();
        DatabaseManager.closeHelper("main");
    }

    /**
     * Passing true to setQuery submits the query rather than only typing it. If nothing arrives,
     * Waits.until fails with "timed out" after 15 seconds.
     */
    private static RecyclerView search(SearchActivity activity, String query) {
        ((SearchView) activity.findViewById(ViewIds.searchView)).setQuery(query, true);
        RecyclerView list = activity.findViewById(ViewIds.recyclerView);
        // The wait ends only once position 0 has view type 0, the header that the tests below read
        // the result count from.
        Waits.until(() -> list.getAdapter().getItemCount() > 0 && list.getAdapter().getItemViewType(0) == 0);
        // RecyclerView creates child views only during layout, so without this measure and layout
        // getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    @Test
    public void partOfANameListsTheEntityAndOpensItWithTheQuery() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // "beet" is only a prefix of "beetle", so a match proves that part of a name is enough.
        RecyclerView list = search(activity, "beet");

        // header, then "Red beetle" and "Green beetle"
        assertEquals(3, list.getAdapter().getItemCount());
        // Child 0 is the header, so child 1 is the first entity row.
        View row = list.getChildAt(1);
        assertTrue(((TextView) row.findViewById(com.belbeza.lucid.mobile.R.id.item_name)).getText().toString().contains("beetle"));

        row.performClick();
        // The shadow records the started intent instead of launching the activity.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("beet", opened.getStringExtra("_search_query"));
    }

    @Test
    public void aSearchIntentRunsItsQuery() {
        // Builds the same intent the system delivers for a search, so the query runs without
        // touching the SearchView.
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "beet");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.recyclerView);
        // Expects 3 rows, the header plus the two beetles. There is no assert: failure shows up as
        // Waits timing out.
        Waits.until(() -> list.getAdapter().getItemCount() == 3 && list.getAdapter().getItemViewType(0) == 0);
    }

    @Test
    public void aSearchWithNoHitsSaysSo() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search(activity, "zebra");

        // With no hits, only the header row remains.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("0 results",
                ((TextView) list.getChildAt(0).findViewById(com.belbeza.lucid.mobile.R.id.results_count)).getText().toString());
    }

    @Test
    public void theLastQueriesAreOfferedAgain() {
        // This activity is dropped at once, so the query must outlive it to show up below.
        search(Robolectric.buildActivity(SearchActivity.class).setup().get(), "moth");

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = again.findViewById(ViewIds.recyclerView);
        // No wait is needed here. The list is only laid out, and child 0 is a plain TextView
        // holding the latest query.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        assertEquals("moth", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
