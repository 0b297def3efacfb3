/*
 * Drives the feature, state and state-pager screens of the sample key under Robolectric and checks
 * their titles, the fact-sheet page each web view loaded, the state image, and the pages the state
 * pager holds. Each test opens a screen through open, which passes the item id and title extras
 * the screens read and then idles the main looper so queued work has run before the assertions.
 * Setup selects the key named main before every test, and teardown closes that key's database
 * helper, so each test starts from a newly selected key.
 */
package com.belbeza.lucid.mobile.app.ui;

import static com.belbeza.lucid.mobile.app.ui.EntityScreensTest.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belbeza.lucid.mobile.app.database.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.content.FactSheetFragment;
import app.core.BaseApplication;
import tools.Waits;

/** A feature's and a state's fact sheet, and the pager through the states of a feature. */
@RunWith(RobolectricTestRunner.class)
public class FeatureStateScreensTest {

    /**
     * Runs before each test, so every screen opens against the key named main.
     */
    @Before
    public void initKey() {
        BaseApplication app = BaseApplication.getInstance();
        app.initKey(app.getKeyByName("main"));
    }

    @After
    public void closeDatabase() {
        DatabaseManager.closeHelper("main");
    }

    /**
     * Builds and fully starts the activity with the item id and title extras. It then runs the
     * main looper's queued tasks, so work the screen posted during start-up has finished before
     * the caller checks it.
     */
    private static <T extends Activity> T open(Class<T> type, int itemId, String title) {
        Intent intent = new Intent(BaseApplication.getContext(), type);
        intent.putExtra("_item_id", itemId);
        intent.putExtra("_title", title);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads the URL that the screen's web view last loaded from its Robolectric shadow, since no
     * real page is rendered.
     */
    private static String loadedUrl(Activity activity) {
        WebView web = find(activity.getWindow().getDecorView(), WebView.class);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void featureInformationShowsItsFactSheet() {
        FeatureActivity activity = open(FeatureActivity.class, 2, "Body colour");
        assertEquals("Body colour", activity.getSupportActionBar().getTitle().toString());
        assertEquals("file:///android_asset/sample/media/text/body_colour.html", loadedUrl(activity));
    }

    @Test
    public void stateInformationShowsItsFactSheet() {
        // The title passed is empty, so the title asserted below must come from the state itself:
        // item 1 yields red.
        StateActivity activity = open(StateActivity.class, 1, "");
        assertEquals("red", activity.getSupportActionBar().getTitle().toString());
        assertEquals("file:///android_asset/sample/media/text/state_red.html", loadedUrl(activity));
    }

    /**
     * The state's image pager has a height inside the scrolling page, and its image
     * shows. With fact sheets on, red shows its fact sheet page instead; green has an image only.
     */
    @Test
    public void stateInformationShowsItsImage() {
        StateActivity activity = open(StateActivity.class, 2, "");
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        // Waits until the pager has been given a height and an image view inside it holds a
        // drawable. find is called again on each check because the image view may only appear
        // later.
        Waits.until(() -> pager.getHeight() > 0 && find(pager, ImageView.class) != null
                && find(pager, ImageView.class).getDrawable() != null);
    }

    @Test
    public void statePagerMovesThroughTheStatesOfOneFeature() {
        // The title passed is null, so the title asserted below comes from the feature, body
        // colour.
        StatePagerActivity activity = open(StatePagerActivity.class, 2, null);
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        // body colour has the states red, green, blue, yellow and grey; green (2) opens first
        assertEquals(5, pager.getAdapter().getCount());
        // Index 1, because green (state 2) sits second in the feature's order of states.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Body colour", activity.getSupportActionBar().getTitle().toString());

        // red (1) has a fact sheet, which its page shows; the others show their state pages
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Each position is selected and the looper idled so the adapter has built that page,
            // and instantiateItem then returns the fragment for the position.
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            // Pages of the imported fragment type are recorded by their _item_id argument, and any
            // other page is cast to the factsheet type and recorded by its content path. Red
            // therefore gives its HTML path, and the rest give 2 to 5.
            shown.add(page instanceof FactSheetFragment ? (Object) page.requireArguments().getInt("_item_id")
                    : ((factsheet.FactSheetFragment) page).getContentPath());
        }
        assertEquals(List.of("sample/media/text/state_red.html", 2, 3, 4, 5), shown);
    }
}
