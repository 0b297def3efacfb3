/*
 * Serves the files under stubs/server/files over HTTP on localhost port 8765 and runs the
 * Downloads screen against the sample key. download selects the key, allows cellular downloads,
 * asks the screen to download images, and answers the confirm dialog through confirm. It then runs
 * the DownloadService that the screen started on the test thread. The tests check the downloaded
 * files and their removal, the size and free-space text of the offer, and that a downloaded image
 * shows in the entity's grid and gallery. The server is stopped and the main key's database helper
 * is closed after each test.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.database.DatabaseManager;
import com.belbeza.lucid.mobile.app.service.DownloadService;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.ui.EntityScreensTest;
import com.belbeza.lucid.mobile.app.ui.ImageGalleryActivity;
import com.belbeza.lucid.mobile.app.views.downloads.DownloadsActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.core.BaseApplication;
import app.core.IconResIds;
import app.core.StringIds;
import app.core.ViewIds;
import prefs.Preferences;

/**
 * Downloads fetches the sample key's image files that are not bundled as assets
 * (red_beetle_side.png, blue_moth_wings.png) from the local server (the folder that stubs/server
 * serves, on the port the expansion base path names) into the images folder, and removes them.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /**
     * Created before each test and stopped after it, so the port is free again for the next test.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        File root = new File("stubs/server/files");
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        // Maps the request path onto the files folder. An existing file is sent whole with 200 and
        // its length; anything else gets 404 with -1, which tells HttpServer there is no body.
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            // Closing the exchange ends the response in both branches.
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
        DatabaseManager.closeHelper("main");
    }

    /** Downloads the key's missing images as the Downloads screen does, and returns the screen. */
    private static DownloadsActivity download(BaseApplication app) {
        app.initKey(app.getKeyByName("main"));
        Preferences.getInstance().putBoolean("download_using_cellular", true);

        DownloadsActivity downloads = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        downloads.downloadImages();
        // confirm waits for the dialog whose request code is 1003 and answers it positively.
        confirm(downloads, 1003);

        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull(start);
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run a started service by itself. The intent is taken from the
        // shadow, and the service is built and handleIntent is run synchronously, so the files
        // exist when download returns.
        Robolectric.buildIntentService(DownloadService.class, start).create().handleIntent();
        return downloads;
    }

    @Test
    public void downloadsTheKeysImagesAndRemovesThemAgain() {
        BaseApplication app = BaseApplication.getInstance();
        File image = new File(app.getFilesDir(), "images/sample/media/images/red_beetle_side.png");

        DownloadsActivity downloads = download(app);
        assertTrue(image.isFile());
        // Two files land in the images folder: red_beetle_side.png and blue_moth_wings.png, the
        // images that are not bundled as assets.
        assertEquals(2, new File(app.getFilesDir(), "images/sample/media/images").list().length);

        // countLocalImages leads to the removal offer, answered here under request code 1002. The
        // wait then observes the file being deleted.
        downloads.countLocalImages();
        confirm(downloads, 1002);
        Waits.until(() -> !image.exists());
        assertFalse(image.exists());
    }

    /**
     * The offer names the images' real size (file_size, in bytes) and the free space;
     * a local copy of the wrong size is fetched again.
     */
    @Test
    public void theOfferShowsTheImagesSizeAndTheFreeSpace() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        app.initKey(app.getKeyByName("main"));
        File image = new File(app.getFilesDir(), "images/sample/media/images/red_beetle_side.png");
        image.getParentFile().mkdirs();
        // The one-byte copy does not match the image's size, so the offer below still counts both
        // images, 2.
        Files.write(image.toPath(), new byte[1]);

        DownloadsActivity downloads = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        RecyclerView list = downloads.findViewById(ViewIds.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick(); // "download_images", the first row
        Waits.until(() -> downloads.getSupportFragmentManager().findFragmentByTag("_confirm_dialog") != null);
        Dialog offer = ((DialogFragment) downloads.getSupportFragmentManager().findFragmentByTag("_confirm_dialog")).requireDialog();

        TextView message = offer.findViewById(ViewIds.message);
        assertEquals(app.getString(StringIds.confirmDownloadMessage, 2), message.getText().toString());
        String[] lines = ((TextView) offer.findViewById(ViewIds.message2)).getText().toString().split("\n");
        // The size line divides 197 bytes by 1048576 and shows the result with two decimals, so it
        // reads 0.00 MB.
        assertEquals(app.getString(StringIds.downloadSizeFormat, String.format("%.2f MB", 197 / 1048576f)), lines[0]);
        // Formatting with a tab marks where the free-space number sits. The number is then cut
        // from the second line between the text before the tab and the text after it. For example,
        // with the tab at index 6 in a format of length 10, the number runs from index 6 to the
        // line's length minus 3.
        String format = app.getString(StringIds.availableSpaceFormat, "\t");
        int at = format.indexOf('\t');
        String free = lines[1].substring(at, lines[1].length() - (format.length() - at - 1));
        float freeMb = app.getFilesDir().getUsableSpace() / 1048576f;
        // Free space can change while the test runs, so the check allows a tolerance of 1%.
        assertEquals(freeMb, Float.parseFloat(free.replace(" MB", "")), freeMb / 100);
    }

    /** The red beetle's second image, not bundled, shows once Downloads fetched it. */
    @Test
    public void aDownloadedImageShowsInTheEntitysGridAndGallery() {
        BaseApplication app = BaseApplication.getInstance();
        download(app);

        Intent open = new Intent(app, EntityPagerActivity.class).putExtra("_item_id", 2)
                .putIntegerArrayListExtra("_item_ids", new ArrayList<>(List.of(2)));
        EntityPagerActivity entity = Robolectric.buildActivity(EntityPagerActivity.class, open).setup().get();
        RecyclerView grid = EntityScreensTest.find(entity.getWindow().getDecorView(), RecyclerView.class);
        // Two cells: the bundled image and the downloaded one.
        Waits.until(() -> grid.getChildCount() == 2);
        ImageView second = grid.getChildAt(1).findViewById(ViewIds.thumbnail);
        // the cell shows the image itself, not the grid's placeholder or error image
        Drawable.ConstantState error = ContextCompat.getDrawable(app, IconResIds.errorImage).getConstantState();
        Drawable.ConstantState placeholder = ContextCompat.getDrawable(app, IconResIds.placeholderImage).getConstantState();
        Waits.until(() -> second.getDrawable() instanceof BitmapDrawable
                && second.getDrawable().getConstantState() != error
                && second.getDrawable().getConstantState() != placeholder);

        grid.getChildAt(1).findViewById(ViewIds.itemContainer).performClick();
        Intent gallery = shadowOf(app).getNextStartedActivity();
        ImageGalleryActivity pages = Robolectric.buildActivity(ImageGalleryActivity.class, gallery).setup().get();
        // The gallery opens on the tapped second image, so it reads 2/2.
        assertEquals("2/2", ((TextView) pages.findViewById(ViewIds.galleryPosition)).getText().toString());
        // the pager wraps around: four pages for the two images, each showing its image
        ViewGroup pager = pages.findViewById(ViewIds.galleryPager);
        // Every pager child must hold a drawable and there must be four children. The loop returns
        // false at the first empty one.
        Waits.until(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (((ImageView) pager.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            return pager.getChildCount() == 4;
        });
    }

    /** Waits for the confirm dialog with the request code, closes it and answers it positively. */
    private static void confirm(DownloadsActivity downloads, int requestCode) {
        // Waiting on the request code argument tells the download offer and the removal offer
        // apart, since both use the _confirm_dialog tag.
        Waits.until(() -> {
            Fragment dialog = downloads.getSupportFragmentManager().findFragmentByTag("_confirm_dialog");
            return dialog != null && dialog.getArguments().getInt("_request_code") == requestCode;
        });
        ((DialogFragment) downloads.getSupportFragmentManager().findFragmentByTag("_confirm_dialog")).dismiss();
        downloads.getSupportFragmentManager().executePendingTransactions();
        // onDialogResult is called directly with RESULT_OK and no data, as a positive answer would
        // deliver it.
        downloads.onDialogResult(requestCode, Activity.RESULT_OK, null);
    }
}
