package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.content.EntityDetailFragment;
import app.core.BaseApplication;
import app.core.StringIds;
import app.core.ViewIds;
import app.discard.DiscardDetailsSheet;
import app.ui.gallery.GalleryFragment;
import tools.Waits;

/** Issue 5: an entity's fact sheet with its image, the entity pager, and why an entity was discarded. */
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

    private EntityPagerActivity openPager() {
        return openPager(2, 2, 3, 4);
    }

    private EntityPagerActivity openPager(int itemId, Integer... itemIds) {
        Intent intent = new Intent(BaseApplication.getContext(), EntityPagerActivity.class);
        intent.putExtra("_item_id", itemId);
        intent.putIntegerArrayListExtra("_item_ids", new ArrayList<>(Arrays.asList(itemIds)));
        EntityPagerActivity activity = Robolectric.buildActivity(EntityPagerActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment page(ViewPager pager, int position) {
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
        String image = gallery.getDataItemAt(0).getFilename();
        assertEquals("sample/media/images/red_beetle.png", image);
        assertNotNull(activity.getAssets().open(image));
    }

    @Test
    public void swipingThePagerMovesToTheNextEntity() {
        EntityPagerActivity activity = openPager();
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        assertEquals(3, pager.getAdapter().getCount());

        pager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        EntityDetailFragment next = (EntityDetailFragment) page(pager, pager.getCurrentItem());
        assertEquals(3, next.getItemId());
        WebView web = find(next.requireView(), WebView.class);
        assertEquals("file:///android_asset/sample/media/text/green_beetle.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void whyDiscardedNamesTheFeatureAndStateThatDiscardedIt() {
        // wings present discards the grey spider (entity 6), scored wings absent
        BaseApplication.getInstance().getPlayerState().selectState(6);
        EntityPagerActivity activity = openPager(6, 2, 6);

        // the pager's discard bar opens the sheet for the entity on screen
        activity.findViewById(ViewIds.actionButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DiscardDetailsSheet sheet =
                (DiscardDetailsSheet) activity.getSupportFragmentManager().findFragmentByTag("bottom_sheet");
        assertEquals(6, sheet.requireArguments().getInt("_item_id"));

        WebView[] web = new WebView[1];
        Waits.until(() -> {
            if (sheet.getDialog() != null) {
                web[0] = find(sheet.getDialog().getWindow().getDecorView(), WebView.class);
            }
            return web[0] != null && shadowOf(web[0]).getLastLoadDataWithBaseURL() != null;
        });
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
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Red beetle", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(ViewIds.entity_detail_online);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(com.belbeza.lucid.mobile.app.views.submissions.ui.SubmissionsActivity.class.getName(),
                report.getComponent().getClassName());
        assertEquals("_post", report.getStringExtra("_action"));
        assertTrue(report.getStringExtra("speciesName").contains("Red beetle"));
    }

    /** Issue 17: the Links menu lists the entity's links by caption and opens the description's page. */
    @Test
    public void linksMenuListsTheLinksAndOpensTheDescription() {
        EntityPagerActivity activity = openPager();
        shadowOf(activity).clickMenuItem(ViewIds.entity_detail_url);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("_bottom_menu");
        RecyclerView rows = find(menu.getDialog().getWindow().getDecorView(), RecyclerView.class);
        // a header, then the description and the web link
        assertEquals(3, rows.getChildCount());
        TextView description = find(rows.getChildAt(1), TextView.class);
        assertEquals("Red beetle", description.getText().toString());
        assertEquals("Beetles on the web", find(rows.getChildAt(2), TextView.class).getText().toString());

        rows.getChildAt(1).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("sample/media/text/red_beetle.html", page.getStringExtra("_content_path"));
    }

    /** Issue 17: the FAB's action sheet offers its actions, and a tap on one closes the sheet. */
    @Test
    public void fabActionSheetOffersItsActions() {
        EntityPagerActivity activity = openPager();
        activity.findViewById(ViewIds.fab).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bottom_sheet");
        View report = sheet.getDialog().getWindow().getDecorView().findViewWithTag("action:report");
        View share = sheet.getDialog().getWindow().getDecorView().findViewWithTag("action:share");
        assertEquals(activity.getString(R.string.entity_menu_report), ((TextView) report).getText().toString());
        assertEquals(activity.getString(R.string.entity_menu_share), ((TextView) share).getText().toString());
        assertTrue(share.hasOnClickListeners());

        // a row's action reaches the screen, which sends it with the current entity
        Waits.freshLocalBroadcasts();
        List<Intent> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter(activity.getString(StringIds.quickAction)));
        report.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("bottom_sheet"));
        assertEquals("report", sent.get(0).getStringExtra("_action"));
        assertEquals(2, sent.get(0).getIntExtra("_item_id", -1));
    }
}
