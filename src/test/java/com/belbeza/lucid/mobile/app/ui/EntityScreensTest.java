/*
 * Opens the entity pager on the sample key and checks what its pages and menus show and start: the
 * fact sheet page and its gallery, paging between entities, the discard details sheet, the share,
 * report and links menu items, and the floating button that shows when a page is back at its top.
 * Robolectric builds each activity, and the main looper is idled after each action so posted work
 * runs before the checks. Each test opens the main key first and closes its database helper
 * afterwards.
 */
package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belbeza.lucid.mobile.R;
import com.belbeza.lucid.mobile.app.database.DatabaseManager;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import app.content.EntityDetailFragment;
import app.core.BaseApplication;
import app.core.ViewIds;
import app.discard.DiscardDetailsSheet;
import app.ui.gallery.GalleryFragment;
import tools.Waits;

/** An entity's fact sheet with its image, the entity pager, and why an entity was discarded. */
@RunWith(RobolectricTestRunner.class)
public class EntityScreensTest {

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
     * Depth-first search returning the first view, the given view included, that is an instance of
     * the type, or null when none is. Children are visited in index order, so with several matches
     * the one earliest in the tree wins.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens on entity 2 with entities 2, 3 and 4 in the pager, so page 0 is the red beetle and
     * page 1 the green beetle.
     */
    private EntityPagerActivity openPager() {
        return openPager(2, 2, 3, 4);
    }

    private EntityPagerActivity openPager(int itemId, Integer... itemIds) {
        Intent intent = new Intent(BaseApplication.getContext(), EntityPagerActivity.class);
        // _item_id picks the entity shown first; _item_ids lists the pager's entities in page
        // order.
        intent.putExtra("_item_id", itemId);
        intent.putIntegerArrayListExtra("_item_ids", new ArrayList<>(Arrays.asList(itemIds)));
        // setup drives the activity through create, start and resume; idling the main looper then
        // runs any posted work, such as fragment transactions, before the activity is returned.
        EntityPagerActivity activity = Robolectric.buildActivity(EntityPagerActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment page(ViewPager pager, int position) {
        // Asks the adapter for the page object at the position and casts it to a Fragment, whose
        // view the tests then read.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    @Test
    public void entityOpensItsFactSheetWithItsImage() throws Exception {
        EntityPagerActivity activity = openPager();
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        EntityDetailFragment detail = (EntityDetailFragment) page(pager, 0);
        assertEquals(2, detail.getItemId());

        WebView web = find(detail.requireView(), WebView.class);
        assertEquals("file:///android_asset/sample/media/text/red_beetle.html", shadowOf(web).getLastLoadedUrl());

        GalleryFragment gallery = (GalleryFragment) detail.getChildFragmentManager().getFragments().get(0);
        // the second image is not bundled: Downloads fetches it
        assertEquals(2, gallery.getDataCount());
        // The first image is bundled, so opening it from the assets must succeed.
        String image = gallery.getDataItemAt(0).getFilename();
        assertEquals("sample/media/images/red_beetle.png", image);
        assertNotNull(activity.getAssets().open(image));
    }

    @Test
    public void swipingThePagerMovesToTheNextEntity() {
        EntityPagerActivity activity = openPager();
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        // Three ids give three pages.
        assertEquals(3, pager.getAdapter().getCount());

        pager.setCurrentItem(1);
        // Idling lets the pager settle on page 1 and build its fragment before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        EntityDetailFragment next = (EntityDetailFragment) page(pager, pager.getCurrentItem());
        // Page 1 holds the second id, entity 3, the green beetle, with its own fact sheet.
        assertEquals(3, next.getItemId());
        WebView web = find(next.requireView(), WebView.class);
        assertEquals("file:///android_asset/sample/media/text/green_beetle.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void whyDiscardedNamesTheFeatureAndStateThatDiscardedIt() {
        // wings present discards the grey spider (entity 6), scored wings absent
        BaseApplication.getInstance().getPlayerState().selectState(6);
        // Opens on the spider, with the red beetle as the other page.
        EntityPagerActivity activity = openPager(6, 2, 6);

        // the pager's discard bar opens the sheet for the entity on screen
        activity.findViewById(ViewIds.actionButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The sheet is found by its fragment tag and must carry the spider's id as its argument.
        DiscardDetailsSheet sheet =
                (DiscardDetailsSheet) activity.getSupportFragmentManager().findFragmentByTag("bottom_sheet");
        assertEquals(6, sheet.requireArguments().getInt("_item_id"));

        // A one-element array lets the lambda hand the found web view out.
        WebView[] web = new WebView[1];
        // The sheet's dialog and its web view appear only after the click, so the check waits
        // until HTML has been loaded with a base URL.
        Waits.until(() -> {
            if (sheet.getDialog() != null) {
                web[0] = find(sheet.getDialog().getWindow().getDecorView(), WebView.class);
            }
            return web[0] != null && shadowOf(web[0]).getLastLoadDataWithBaseURL() != null;
        });
        // The HTML also serves as each failure message, so a failing check prints the page; it
        // must name the entity, the feature and both the selected and the scored state.
        String html = shadowOf(web[0]).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Grey spider"));
        assertTrue(html, html.contains("Wings"));
        assertTrue(html, html.contains("present"));
        assertTrue(html, html.contains("absent"));
    }

    @Test
    public void menuSharesTheEntityAndOpensAReportForIt() throws Exception {
        EntityPagerActivity activity = openPager();
        android.app.Application app = activity.getApplication();
        Waits.freshLocalBroadcasts();

        shadowOf(activity).clickMenuItem(ViewIds.entity_detail_share);
        // The share item starts a send intent from the activity, carrying the entity's name as its
        // text.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Red beetle", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(ViewIds.entity_detail_online);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The report is started through the application, not the activity, so its intent is read
        // from the application's shadow.
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(com.belbeza.lucid.mobile.app.views.submissions.ui.SubmissionsActivity.class.getName(),
                report.getComponent().getClassName());
        assertEquals("_post", report.getStringExtra("_action"));
        assertTrue(report.getStringExtra("speciesName").contains("Red beetle"));
    }

    /** The Links menu lists the entity's links by caption and opens the description's page. */
    @Test
    public void linksMenuListsTheLinksAndOpensTheDescription() {
        EntityPagerActivity activity = openPager();
        RecyclerView rows = openLinksMenu(activity);
        // a header, then the description and the web link
        assertEquals(3, rows.getChildCount());
        TextView description = find(rows.getChildAt(1), TextView.class);
        assertEquals("Red beetle", description.getText().toString());
        assertEquals("Beetles on the web", find(rows.getChildAt(2), TextView.class).getText().toString());

        // Clicking the description row opens the content screen with the fact sheet's asset path,
        // without the file URL prefix.
        rows.getChildAt(1).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("sample/media/text/red_beetle.html", page.getStringExtra("_content_path"));
    }

    /** A caption of plain text, with no paragraph, is listed as it is. */
    @Test
    public void linkCaptionWithoutAParagraphIsListedAsItIs() {
        // Replaces the red beetle link's caption with plain text, so the row must show it
        // unchanged.
        BaseApplication.getInstance().getDatabaseHelper().getWritableDatabase().execSQL(
                "UPDATE EntityLink SET caption = ? WHERE path = ?", new Object[]{"Red beetle", "red_beetle.html"});
        RecyclerView rows = openLinksMenu(openPager());
        assertEquals("Red beetle", find(rows.getChildAt(1), TextView.class).getText().toString());
    }

    private static RecyclerView openLinksMenu(EntityPagerActivity activity) {
        // Opens the links menu item, then reads its list from the dialog tagged _bottom_menu once
        // the looper has run.
        shadowOf(activity).clickMenuItem(ViewIds.entity_detail_url);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("_bottom_menu");
        return find(menu.getDialog().getWindow().getDecorView(), RecyclerView.class);
    }

    /** Scrolls the pager's current page, as a finger would, and lets the screen react; the tests
     * that scroll use a short screen, on which the page is taller than its view. */
    private static void scrollPage(EntityPagerActivity activity, int y) {
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        // The scroll view is searched inside the current page's view, so the page on screen is the
        // one scrolled.
        androidx.core.widget.NestedScrollView scroll =
                find(page(pager, pager.getCurrentItem()).requireView(), androidx.core.widget.NestedScrollView.class);
        scroll.scrollTo(0, y);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A page scrolled down hides the FAB, back at its top shows it, and a tap opens the sheet. */
    @Test
    @Config(qualifiers = "+h300dp")
    public void fabShowsWhenThePageIsBackAtItsTopAndOpensTheActionSheet() {
        EntityPagerActivity activity = openPager();
        View fab = activity.findViewById(ViewIds.fab);
        // The button starts hidden; only a return to the top after a scroll shows it.
        assertEquals(View.GONE, fab.getVisibility());

        // Scrolling down keeps the button hidden.
        scrollPage(activity, 200);
        assertEquals(View.GONE, fab.getVisibility());
        // Scrolling back to 0 is what shows the button.
        scrollPage(activity, 0);
        assertEquals(View.VISIBLE, fab.getVisibility());

        fab.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The tap adds the sheet under the tag bottom_sheet, the same tag the discard sheet uses.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("bottom_sheet"));
    }

    /** The sheet's report row opens the report form with the page's entity as its species. */
    @Test
    @Config(qualifiers = "+h300dp")
    public void actionSheetReportRowOpensTheReportFormForTheEntity() {
        EntityPagerActivity activity = openPager();
        Waits.freshLocalBroadcasts();
        // Scrolling down and back up reveals the button before it is tapped.
        scrollPage(activity, 200);
        scrollPage(activity, 0);
        activity.findViewById(ViewIds.fab).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bottom_sheet");
        View view = sheet.getDialog().getWindow().getDecorView();
        // Rows are found by their tags: action:_root holds the Reports heading and action:_post
        // the report entry.
        assertEquals(activity.getString(R.string.reports),
                ((TextView) view.findViewWithTag("action:_root")).getText().toString());
        TextView report = view.findViewWithTag("action:_post");
        assertEquals(activity.getString(R.string.submission_title), report.getText().toString());

        report.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Tapping the report row dismisses the sheet as well as starting the form.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("bottom_sheet"));
        // As with the menu item, the form is started through the application.
        Intent form = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(com.belbeza.lucid.mobile.app.views.submissions.ui.SubmissionsActivity.class.getName(),
                form.getComponent().getClassName());
        assertEquals("_post", form.getStringExtra("_action"));
        assertTrue(form.getStringExtra("speciesName").contains("Red beetle"));
    }
}
