package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.database.DatabaseManager;
import com.belbeza.lucid.mobile.app.views.entities.discarded.DiscardedActivity;
import com.belbeza.lucid.mobile.app.views.entities.discarded.DiscardedFragment;
import com.belbeza.lucid.mobile.app.views.menu.model.ActionMenuItem;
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

/** Issue 5: after a selection, the discarded list shows the discarded entities and why one went. */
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
        Waits.until(() -> recycler.getAdapter().getItemViewType(0) == 0);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 3000);
        assertEquals(1, recycler.getChildCount());
        assertEquals("Grey spider", ((TextView) recycler.getChildAt(0).findViewById(ResourceIds.item_name)).getText().toString());
        assertEquals("Discarded (1)", activity.getTitle().toString());

        // the entity's bottom menu hands its "why discarded" action to the list
        ActionMenuItem why = new ActionMenuItem(ResourceIds.action_why_discarded);
        why.setItemId(6);
        list.onMenuItemSelected(0, why);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WhyDiscardedFragment sheet = (WhyDiscardedFragment) activity.getSupportFragmentManager().findFragmentByTag("_bottom_sheet");

        WebView web = sheet.getDialog().findViewById(ResourceIds.webViewId);
        Waits.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Grey spider"));
        assertTrue(html, html.contains("Wings"));
        assertTrue(html, html.contains("Your input&#58;&nbsp;present"));
        assertTrue(html, html.contains("Scored&#58;&nbsp;absent"));
    }
}
