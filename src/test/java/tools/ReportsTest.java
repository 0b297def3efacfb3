/*
 * Runs the report flows end to end against a local SubmissionsServer that stores posted reports in
 * a temporary folder. setUp sets Injector's static instance field to null by reflection before
 * each test. startServer binds a free port and writes its URL into the submissions preferences
 * before a screen posts. Forms are filled through the fragments' private view bindings, read by
 * reflection. Results are checked in three places: the server's folder, the local repository, and
 * the list screen. Dialogs are found by fragment tag, bottom sheets as the latest dialog, and
 * RecyclerViews by walking the view tree.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.database.DatabaseManager;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.ui.ImageGalleryActivity;
import com.belbeza.lucid.mobile.app.views.images.crop.ImageCropActivity;
import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.location.LocationActivity;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.belbeza.lucid.mobile.app.views.submissions.ui.SubmissionsActivity;
import com.belbeza.lucid.mobile.app.views.submissions.ui.list.ListFragment;
import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;
import com.belbeza.lucid.mobile.app.views.submissions.ui.view.ViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.BaseApplication;
import app.core.ViewIds;
import app.ui.binding.DetailScreenBinding;
import app.ui.binding.ScreenBottomBarBinding;
import injection.Injector;
import reportserver.SubmissionsServer;
import submissions.SubmissionFiles;

/**
 * Through the post screen as the submissions activity shows it: a report with a
 * species, a message, an image and a location is posted to the local server, stored and listed
 * with its state; an empty message is refused; a failed post can be retried. Also the
 * dialogs' buttons, the menus, taps on photos and the report opened from an entity.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Temporary folder the server writes into; tests count the files under its submissions and
     * media subfolders.
     */
    private File folder;
    /**
     * Stays null in tests that never start a server, which is why tearDown checks it before
     * stopping.
     */
    private SubmissionsServer server;

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("reports").toFile();
        Field instance = Injector.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the target object passed is null, and null is also the value
        // stored.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        DatabaseManager.closeHelper("main");
    }

    private void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back through getPort; the server answers
        // under /api/.
        server = new SubmissionsServer(0, folder, "/api/");
        server.start();
        pointAt(server.getPort());
    }

    /**
     * aFailedPostCanBeRetried points at port 1 before any server runs, so its first post fails.
     */
    private static void pointAt(int port) {
        // commit writes synchronously, so the URL is stored before the screen that posts is
        // opened.
        BaseApplication.getContext().getSharedPreferences("submissions", Context.MODE_PRIVATE).edit()
                .putString("server_url", "http://localhost:" + port + "/api/").commit();
    }

    private static PostFragment openPostScreen() {
        // The _post action makes the submissions screen open on the post form, which is why the
        // current fragment can be cast to PostFragment.
        Intent intent = new Intent(BaseApplication.getContext(), SubmissionsActivity.class).putExtra("_action", "_post");
        SubmissionsActivity activity = Robolectric.buildActivity(SubmissionsActivity.class, intent).setup().get();
        return (PostFragment) currentFragment(activity);
    }

    private static Fragment currentFragment(SubmissionsActivity activity) {
        // The nav host in contentContainer holds the screens; its primary navigation fragment is
        // the one showing.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.contentContainer);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static ScreenBottomBarBinding form(PostFragment fragment) throws Exception {
        // The binding field is private, so reflection is the only way in from here.
        Field field = PostFragment.class.getDeclaredField("binding");
        field.setAccessible(true);
        return (ScreenBottomBarBinding) field.get(fragment);
    }

    private static DetailScreenBinding details(ViewFragment fragment) throws Exception {
        Field field = ViewFragment.class.getDeclaredField("binding");
        field.setAccessible(true);
        return (DetailScreenBinding) field.get(fragment);
    }

    /** Waits for the dialog shown under the tag and taps one of its buttons. */
    private static void tap(FragmentManager manager, String tag, int button) {
        // Polls until the dialog is actually showing, not just added, so that getButton returns a
        // live button.
        Waits.until(() -> {
            DialogFragment shown = (DialogFragment) manager.findFragmentByTag(tag);
            return shown != null && shown.getDialog() != null && shown.getDialog().isShowing();
        });
        ((AlertDialog) ((DialogFragment) manager.findFragmentByTag(tag)).getDialog()).getButton(button).performClick();
        // Idling the main looper runs whatever the click posted, such as the dialog closing and
        // the screen's next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The option of the bottom sheet shown last. */
    private static View sheetOption(int id) {
        // The latest dialog is taken as the sheet, so this must be called right after the action
        // that shows it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet.findViewById(id);
    }

    /** A device fix the location manager gives, with the permission granted. */
    private static void deviceAt(double latitude, double longitude) {
        Application application = (Application) BaseApplication.getContext();
        // Granting fine location and enabling GPS lets the app's location requests receive the
        // simulated position.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setAccuracy(5);
        // The shadow location manager hands this location to registered listeners as a new reading
        // from the GPS provider.
        shadowOf(manager).simulateLocation(fix);
    }

    /** Writes a small picture into the report's folder and attaches it, as a pick ends. */
    private static File attachPicture(PostFragment fragment) throws Exception {
        Bundle state = new Bundle();
        // The report's id is read from the fragment's saved state under _item_id, since the
        // picture must be written into that report's own folder.
        fragment.onSaveInstanceState(state);
        File dir = SubmissionFiles.getSubmissionDir(state.getString("_item_id"));
        // mkdirs does no harm when the folder already exists.
        dir.mkdirs();
        // A filled 8 by 8 bitmap is enough to write a real JPEG file.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        // try-with-resources closes the stream, so the file is complete before the fragment is
        // told about it.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "leaf.jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The image is named only by its file name, the same name just written into the report's
        // folder.
        fragment.onAttachImage(new GalleryImage("leaf.jpg"));
        return new File(dir, "leaf.jpg");
    }

    /** Posts a report with a picture, then opens it from the list. */
    private static ViewFragment openPostedReport(SubmissionsActivity[] list) throws Exception {
        PostFragment fragment = openPostScreen();
        ScreenBottomBarBinding form = form(fragment);
        form.content.species.setText("Red beetle");
        form.content.message.setText("seen on a leaf");
        attachPicture(fragment);
        // The fab posts the report; an uploaded image count of 1 shows the post and its image went
        // through.
        form.fab.performClick();
        Waits.until(() -> fragment.getUploadedImageCount() == 1);

        // A SubmissionsActivity started without the _post action shows the list. The array slot
        // hands it back to the caller, which needs it to see the intents it starts.
        list[0] = Robolectric.buildActivity(SubmissionsActivity.class).setup().get();
        RecyclerView rows = recycler(list[0].getWindow().getDecorView());
        Waits.until(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // Tapping the row moves to the report's view screen; its view must exist before its
        // binding can be used.
        Waits.until(() -> currentFragment(list[0]) instanceof ViewFragment
                && currentFragment(list[0]).getView() != null);
        ViewFragment report = (ViewFragment) currentFragment(list[0]);
        DetailScreenBinding screen = details(report);
        // Waits for the delete item and the single image, the two things later tests act on.
        Waits.until(() -> screen.toolbar.getMenu().findItem(ViewIds.actionDelete) != null
                && screen.headerSection.imagesRecyclerView.getChildCount() == 1);
        return report;
    }

    private static List storedReports() {
        // blockingGet waits for the repository load, so the list holds everything stored by then;
        // it is a raw List because callers cast each item.
        return (List) Injector.getInstance().getSubmissionRepository().loadSubmissions().blockingGet();
    }

    @Test
    public void aReportIsPostedWithItsImageAndLocationAndListedWithItsState() throws Exception {
        startServer();
        // The latitude given here is the one the stored report is checked for below.
        deviceAt(-27.5, 153.0);
        PostFragment fragment = openPostScreen();
        ScreenBottomBarBinding form = form(fragment);
        form.content.species.setText("Red beetle");
        form.content.message.setText("seen on a leaf");
        form.content.sendLocationSwitch.setChecked(true);
        attachPicture(fragment);

        form.fab.performClick();
        Waits.until(() -> fragment.getUploadedImageCount() == 1);
        Activity post = fragment.requireActivity();
        // After the post a message dialog appears; pressing its OK must finish the post screen
        // with RESULT_OK.
        tap(fragment.getParentFragmentManager(), "_message_dialog", DialogInterface.BUTTON_POSITIVE);
        assertTrue(post.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());

        List reports = storedReports();
        assertEquals(1, reports.size());
        Submission stored = (Submission) reports.get(0);
        assertEquals("Red beetle", stored.species);
        assertEquals(-27.5, stored.latitude, 1e-6);
        assertNotNull(stored.submitDate);
        // One file per stored report is expected in the server's submissions folder.
        assertEquals(1, new File(folder, "submissions").list().length);
        // The image is stored as media/<media uid>-leaf.jpg, the uid coming from the first media
        // record loaded for the report.
        assertTrue(new File(folder, "media/" + ((com.belbeza.lucid.mobile.app.views.submissions.model.Media)
                ((List) Injector.getInstance().getMediaRepository().loadMedia(stored.uid).blockingGet()).get(0)).uid + "-leaf.jpg").isFile());

        SubmissionsActivity list = Robolectric.buildActivity(SubmissionsActivity.class).setup().get();
        RecyclerView rows = recycler(list.getWindow().getDecorView());
        Waits.until(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        // The list row is expected to show the report's state as text starting with "Sent ".
        assertTrue(text(rows.getChildAt(0)).contains("Sent "));
    }

    @Test
    public void aReportWithAnEmptyMessageIsRefused() throws Exception {
        startServer();
        PostFragment fragment = openPostScreen();
        ScreenBottomBarBinding form = form(fragment);
        form.content.species.setText("Red beetle");

        form.fab.performClick();
        // Idling lets the form's check run before its error is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("Please enter a message", String.valueOf(form.content.messageLayout.getError()));
        // Nothing reaches the server's folder or the repository when the message is empty.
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
        // The failed post leaves a confirm dialog and stores nothing yet.
        Waits.until(() -> fragment.getParentFragmentManager().findFragmentByTag("_confirm_dialog") != null);
        assertTrue(storedReports().isEmpty());

        // startServer picks a new port and points the URL at it, so the retry confirmed next can
        // reach a server.
        startServer();
        tap(fragment.getParentFragmentManager(), "_confirm_dialog", DialogInterface.BUTTON_POSITIVE);
        Waits.until(() -> storedReports().size() == 1);
        assertEquals(1, new File(folder, "submissions").list().length);
    }

    @Test
    public void theImageAndLocationMenusOpenFromThePostMenu() throws Exception {
        PostFragment fragment = openPostScreen();
        ScreenBottomBarBinding form = form(fragment);
        Activity activity = fragment.requireActivity();

        // performIdentifierAction returns true only when the menu item was handled.
        assertTrue(form.bottomAppBar.getMenu().performIdentifierAction(ViewIds.action_image, 0));
        sheetOption(ViewIds.choose_image).performClick();
        // Choosing an image starts a chooser for a result rather than a fixed activity.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());

        assertTrue(form.bottomAppBar.getMenu().performIdentifierAction(ViewIds.action_location, 0));
        sheetOption(ViewIds.select_location).performClick();
        Intent map = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Selecting a location starts LocationActivity for a result.
        assertEquals(LocationActivity.class.getName(), map.getComponent().getClassName());

        // the grid's add button opens the image menu too
        RecyclerView grid = form.content.imageList;
        // With no images the grid holds a single item, the one with the add button tapped below.
        Waits.until(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(ViewIds.footerButton).performClick();
        assertTrue(sheetOption(ViewIds.take_photo).isShown());
    }

    @Test
    public void tappingAPhotoOpensTheCropScreenWhichAnswersOk() throws Exception {
        PostFragment fragment = openPostScreen();
        File picture = attachPicture(fragment);
        RecyclerView grid = form(fragment).content.imageList;
        // The picture and the add button make two children; the picture comes first.
        Waits.until(() -> grid.getChildCount() == 2);
        waitForThumbnail(grid.getChildAt(0).findViewById(ViewIds.thumbnail));

        grid.getChildAt(0).performClick();
        Intent crop = shadowOf(fragment.requireActivity()).getNextStartedActivityForResult().intent;
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());

        ImageCropActivity cropScreen = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();
        // Idling runs the work the crop screen posted while starting, before the crop button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        cropScreen.findViewById(ViewIds.button_crop).performClick();
        Waits.until(cropScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // The crop answers with the Uri of the original file.
        assertEquals(Uri.fromFile(picture), shadowOf(cropScreen).getResultIntent().getData());
    }

    @Test
    public void aPhotoSelectedByALongPressIsRemovedFromTheSelectionMenu() throws Exception {
        PostFragment fragment = openPostScreen();
        File picture = attachPicture(fragment);
        ScreenBottomBarBinding form = form(fragment);
        RecyclerView grid = form.content.imageList;
        Waits.until(() -> grid.getChildCount() == 2);

        // A long press selects the photo and returns true when it is handled, which makes the
        // remove action available.
        assertTrue(grid.getChildAt(0).performLongClick());
        assertTrue(form.toolbar.getMenu().performIdentifierAction(ViewIds.action_remove, 0));
        tap(fragment.getParentFragmentManager(), "confirmRemoveImages", DialogInterface.BUTTON_POSITIVE);

        // Removing the photo also deletes its file from the report's folder.
        Waits.until(() -> fragment.getImageCount() == 0);
        assertFalse(picture.exists());
    }

    @Test
    public void aPhotoOfAPostedReportOpensTheGallery() throws Exception {
        startServer();
        SubmissionsActivity[] list = new SubmissionsActivity[1];
        ViewFragment report = openPostedReport(list);
        waitForThumbnail(details(report).headerSection.imagesRecyclerView.getChildAt(0).findViewById(ViewIds.thumbnail));

        details(report).headerSection.imagesRecyclerView.getChildAt(0).performClick();
        Intent gallery = shadowOf(list[0]).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery receives the report's single image and starts at index 0.
        assertEquals(1, gallery.getParcelableArrayListExtra("_gallery_images").size());
        assertEquals(0, gallery.getIntExtra("_gallery_index", -1));
    }

    @Test
    public void aReportDeletedFromItsMenuLeavesTheList() throws Exception {
        startServer();
        SubmissionsActivity[] list = new SubmissionsActivity[1];
        ViewFragment report = openPostedReport(list);

        assertTrue(details(report).toolbar.getMenu().performIdentifierAction(ViewIds.actionDelete, 0));
        tap(report.getParentFragmentManager(), "_confirm_dialog", DialogInterface.BUTTON_POSITIVE);

        // Deleting returns to the list screen and removes the report from the repository.
        Waits.until(() -> currentFragment(list[0]) instanceof ListFragment && storedReports().isEmpty());
        RecyclerView rows = recycler(currentFragment(list[0]).requireView());
        // The list must then show no rows, both in its adapter and on screen.
        Waits.until(() -> rows.getAdapter().getItemCount() == 0 && rows.getChildCount() == 0);
    }

    @Test
    public void theReportFormOpenedFromAnEntityNamesIt() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        app.initKey(app.getKeyByName("main"));
        // Entity 4 is opened inside a pager over entities 2 and 4.
        Intent entity = new Intent(BaseApplication.getContext(), EntityPagerActivity.class)
                .putExtra("_item_id", 4).putIntegerArrayListExtra("_item_ids", new ArrayList<>(Arrays.asList(2, 4)));
        EntityPagerActivity pager = Robolectric.buildActivity(EntityPagerActivity.class, entity).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Waits.freshLocalBroadcasts();

        // This menu item starts the report form for the entity shown, which the application
        // records as a started activity.
        shadowOf(pager).clickMenuItem(ViewIds.entity_detail_online);
        shadowOf(Looper.getMainLooper()).idle();
        Intent report = shadowOf(pager.getApplication()).getNextStartedActivity();
        SubmissionsActivity activity = Robolectric.buildActivity(SubmissionsActivity.class, report).setup().get();

        String species = form((PostFragment) currentFragment(activity)).content.species.getText().toString();
        // The species field must contain the entity's name; contains allows other text around it,
        // and the message shows the actual value on failure.
        assertTrue(species, species.contains("Blue moth"));
    }

    /** The photo itself shows, cropped to the cell (the placeholder and error images are bitmaps too). */
    private static void waitForThumbnail(ImageView thumb) {
        // Both the width and the height of the bitmap must equal the view's size.
        Waits.until(() -> thumb.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == thumb.getWidth()
                && ((BitmapDrawable) thumb.getDrawable()).getBitmap().getHeight() == thumb.getHeight());
    }

    /**
     * Depth-first search that returns the first RecyclerView at or under the view, or null.
     */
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
        // A TextView gives its own text; for a group, each child's text is joined with a newline
        // after it, so a contains check can span the whole row.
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
