package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.belbeza.lucid.mobile.app.database.DatabaseManager;
import com.belbeza.lucid.mobile.app.views.factsheet.FactsheetActivity;
import com.belbeza.lucid.mobile.app.views.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.content.EntityDetailFragment;
import app.core.BaseApplication;
import app.core.ViewIds;
import web.WebLauncher;

/** Screens joined where the program already reaches them. */
@RunWith(RobolectricTestRunner.class)
public class JoinedScreensTest {

    @Before
    public void setUp() {
        BaseApplication app = BaseApplication.getInstance();
        app.initKey(app.getKeyByName("main"));
    }

    @After
    public void tearDown() {
        DatabaseManager.closeHelper("main");
    }

    @Test
    public void aWebLinkOpensTheWebViewScreenOnItsUrl() {
        // A bare Activity only serves as the context whose started intents Robolectric records.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebLauncher.open(host, "file:///android_asset/sample/media/about.htm");

        // The intent is recorded, not launched, so the web page screen is built from it by hand
        // next.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/sample/media/about.htm",
                shadowOf((android.webkit.WebView) page.findViewById(ViewIds.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aFactSheetLinkOpensItsEntity() {
        int itemId;
        String path;
        // The first entity that has a fact sheet gives both the expected id and the path the URI
        // is built from, so the test follows whatever the key's data holds.
        try (Cursor row = BaseApplication.getInstance().getDatabaseHelper().getReadableDatabase().rawQuery(
                "SELECT _id, fact_sheet_path FROM Entity WHERE has_fact_sheet = 1 ORDER BY _id LIMIT 1", null)) {
            // Fails here if no entity in the key has a fact sheet.
            assertTrue(row.moveToFirst());
            itemId = row.getInt(0);
            path = row.getString(1);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("factsheet://" + path));
        BaseApplication app = BaseApplication.getInstance();
        // Limiting the intent to this package makes resolveActivity answer only from the app's own
        // intent filters.
        intent.setPackage(app.getPackageName());
        assertEquals(FactsheetActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        FactsheetActivity page = Robolectric.buildActivity(FactsheetActivity.class, intent).setup().get();
        // The detail fragment is the one in the container view; its item id must equal the row the
        // path came from.
        Fragment detail = page.getSupportFragmentManager().findFragmentById(ViewIds.container);
        assertEquals(itemId, ((EntityDetailFragment) detail).getItemId());
    }
}
