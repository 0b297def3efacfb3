/*
 * Selects a state in the player state, opens the discarded screen, and checks its list, its title,
 * the why-discarded menu and sheet, and the tap that opens an entity. The list fragment is taken
 * from the frame container, the menu dialog from that fragment's child fragment manager, and the
 * explanation sheet from the activity's fragment manager. Each step therefore finds the view
 * produced by the step before it. Setup selects the key named main, and teardown closes its
 * database helper.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.database.DatabaseManager;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.views.entities.discarded.DiscardedActivity;
import com.belbeza.lucid.mobile.app.views.entities.discarded.DiscardedFragment;
import com.belbeza.lucid.mobile.app.views.why_discarded.WhyDiscardedFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.BaseApplication;
import app.core.ResourceIds;
import app.core.ViewIds;

/** After a selection, the discarded list shows the discarded entities and why one went. */
@RunWith(RobolectricTestRunner.class)
public class DiscardedTest {

    @Before
    public void initKey() {
        BaseApplication app = BaseApplication.getInstance();
        app.initKey(app.getKeyByName("main"));
    }

    @After
    public void closeDatabase() {
        DatabaseManager.closeHelper("main");
    }

    @Test
    public void discardedListShowsTheDiscardedEntitiesAndWhyOneWasDiscarded() {
        // wings present (state 6) discards the grey spider (entity 6), scored wings absent
        BaseApplication.getInstance().getPlayerState().selectState(6);
        Intent intent = new Intent(BaseApplication.getContext(), DiscardedActivity.class);
        DiscardedActivity activity = Robolectric.buildActivity(DiscardedActivity.class, intent).setup().get();
        DiscardedFragment list = (DiscardedFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.frameContainer);

        RecyclerView recycler = list.requireView().findViewById(ResourceIds.recycler_view);
        // The list fills after the screen starts, so the test waits on the adapter's first
        // position before laying the list out.
        Waits.until(() -> recycler.getAdapter().getItemViewType(0) == 0);
        // An exact 1000 by 3000 size leaves room for every row, so the child count equals the
        // number of discarded entities: one, the grey spider.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 3000);
        assertEquals(1, recycler.getChildCount());
        assertEquals("Grey spider", ((TextView) recycler.getChildAt(0).findViewById(ResourceIds.item_name)).getText().toString());
        // The title carries the discarded count, 1 here.
        assertEquals("Discarded (1)", activity.getTitle().toString());

        // The menu's "why discarded" offers the discarded entities; picking one opens its sheet
        shadowOf(activity).clickMenuItem(ResourceIds.action_why_discarded);
        // Idling the looper lets the menu dialog fragment be added before it is looked up by its
        // tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) list.getChildFragmentManager().findFragmentByTag("_bottom_menu");
        RecyclerView rows = menu.getDialog().findViewById(ResourceIds.RECYCLER_VIEW);
        Waits.until(() -> rows.getChildCount() == 1);
        assertEquals("Grey spider", ((TextView) rows.getChildAt(0).findViewById(ResourceIds.TEXT_PRIMARY)).getText().toString());
        rows.getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Picking a row must close the menu, which shows as its tag no longer being found, and the
        // sheet then appears on the activity's fragment manager.
        assertNull(list.getChildFragmentManager().findFragmentByTag("_bottom_menu"));
        WhyDiscardedFragment sheet = (WhyDiscardedFragment) activity.getSupportFragmentManager().findFragmentByTag("_bottom_sheet");

        WebView web = sheet.getDialog().findViewById(ResourceIds.webViewId);
        // The sheet fills its web view through loadDataWithBaseURL, so the HTML is read from the
        // shadow's record of that call. In the markup, &#58; and &nbsp; are the colon and the
        // non-breaking space.
        Waits.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Grey spider"));
        assertTrue(html, html.contains("Wings"));
        assertTrue(html, html.contains("Your input&#58;&nbsp;present"));
        assertTrue(html, html.contains("Scored&#58;&nbsp;absent"));

        // A tap on the row's image opens the entity
        recycler.getChildAt(0).findViewById(ResourceIds.image_layout).performClick();
        Intent entity = shadowOf(activity).getNextStartedActivity();
        assertEquals(EntityPagerActivity.class.getName(), entity.getComponent().getClassName());
        assertEquals(6, entity.getIntExtra("_item_id", -1));
    }
}
