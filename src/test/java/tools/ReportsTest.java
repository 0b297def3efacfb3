package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.belbeza.lucid.mobile.app.views.submissions.ui.SubmissionsActivity;
import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import app.core.BaseApplication;
import app.core.ViewIds;
import app.ui.binding.ScreenBottomBarBinding;
import injection.Injector;
import reportserver.SubmissionsServer;
import submissions.SubmissionFiles;

/**
 * Issue 10, through the post screen as the submissions activity shows it: a report with a
 * species, a message, an image and a location is posted to the local server, stored and listed
 * with its state; an empty message is refused; a failed post can be retried.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private File folder;
    private SubmissionsServer server;

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("reports").toFile();
        Field instance = Injector.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private void startServer() throws Exception {
        server = new SubmissionsServer(0, folder, "/api/");
        server.start();
        pointAt(server.getPort());
    }

    private static void pointAt(int port) {
        BaseApplication.getContext().getSharedPreferences("submissions", Context.MODE_PRIVATE).edit()
                .putString("server_url", "http://localhost:" + port + "/api/").commit();
    }

    private static PostFragment openPostScreen() {
        Intent intent = new Intent(BaseApplication.getContext(), SubmissionsActivity.class).putExtra("_action", "_post");
        SubmissionsActivity activity = Robolectric.buildActivity(SubmissionsActivity.class, intent).setup().get();
        return (PostFragment) currentFragment(activity);
    }

    private static Fragment currentFragment(SubmissionsActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.contentContainer);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static ScreenBottomBarBinding form(PostFragment fragment) throws Exception {
        Field field = PostFragment.class.getDeclaredField("binding");
        field.setAccessible(true);
        return (ScreenBottomBarBinding) field.get(fragment);
    }

    /** A device fix the location manager gives, with the permission granted. */
    private static void deviceAt(double latitude, double longitude) {
        Application application = (Application) BaseApplication.getContext();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setAccuracy(5);
        shadowOf(manager).simulateLocation(fix);
    }

    /** Writes a small picture into the report's folder and attaches it, as a pick ends. */
    private static void attachPicture(PostFragment fragment) throws Exception {
        Bundle state = new Bundle();
        fragment.onSaveInstanceState(state);
        File dir = SubmissionFiles.getSubmissionDir(state.getString("_item_id"));
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "leaf.jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        fragment.onAttachImage(new GalleryImage("leaf.jpg"));
    }

    private static List storedReports() {
        return (List) Injector.getInstance().getSubmissionRepository().loadSubmissions().blockingGet();
    }

    @Test
    public void aReportIsPostedWithItsImageAndLocationAndListedWithItsState() throws Exception {
        startServer();
        deviceAt(-27.5, 153.0);
        PostFragment fragment = openPostScreen();
        ScreenBottomBarBinding form = form(fragment);
        form.content.species.setText("Red beetle");
        form.content.message.setText("seen on a leaf");
        form.content.sendLocationSwitch.setChecked(true);
        attachPicture(fragment);

        form.fab.performClick();
        Waits.until(() -> fragment.getUploadedImageCount() == 1);

        List reports = storedReports();
        assertEquals(1, reports.size());
        Submission stored = (Submission) reports.get(0);
        assertEquals("Red beetle", stored.species);
        assertEquals(-27.5, stored.latitude, 1e-6);
        assertNotNull(stored.submitDate);
        assertEquals(1, new File(folder, "submissions").list().length);
        assertTrue(new File(folder, "media/" + ((com.belbeza.lucid.mobile.app.views.submissions.model.Media)
                ((List) Injector.getInstance().getMediaRepository().loadMedia(stored.uid).blockingGet()).get(0)).uid + "-leaf.jpg").isFile());

        SubmissionsActivity list = Robolectric.buildActivity(SubmissionsActivity.class).setup().get();
        RecyclerView rows = recycler(list.getWindow().getDecorView());
        Waits.until(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        assertTrue(text(rows.getChildAt(0)).contains("Sent "));
    }

    @Test
    public void aReportWithAnEmptyMessageIsRefused() throws Exception {
        startServer();
        PostFragment fragment = openPostScreen();
        ScreenBottomBarBinding form = form(fragment);
        form.content.species.setText("Red beetle");

        form.fab.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("Please enter a message", String.valueOf(form.content.messageLayout.getError()));
        assertEquals(0, new File(folder, "submissions").list().length);
        assertTrue(storedReports().isEmpty());
    }

    @Test
    public void aFailedPostCanBeRetried() throws Exception {
        pointAt(1);
        PostFragment fragment = openPostScreen();
        ScreenBottomBarBinding form = form(fragment);
        form.content.species.setText("Red beetle");
        form.content.message.setText("seen on a leaf");

        form.fab.performClick();
        Waits.until(() -> fragment.getParentFragmentManager().findFragmentByTag("_confirm_dialog") != null);
        assertTrue(storedReports().isEmpty());

        startServer();
        fragment.onDialogResult(3004, Activity.RESULT_OK, null);
        Waits.until(() -> storedReports().size() == 1);
        assertEquals(1, new File(folder, "submissions").list().length);
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }
}
