/*
 * Runs a form screen for composing and posting a submission: a species, a message, an optional
 * location, optional contact details and up to a configured number of images. Images picked from
 * the gallery or camera are decoded by Glide and handed to the submission manager, which saves
 * them under the directory for `itemId` and reports back through `onAttachImage`, the only place
 * the `images` list grows. Posting first sends the submission itself; `onSubmissionPosted` then
 * moves the image directory to the returned id and uploads images one at a time until every image
 * has a uid. Errors and confirmations open dialogs whose results are routed by request code in
 * `onDialogResult`, and the manager must be attached to this view (`onViewCreated`, `onStart`) for
 * its callbacks to arrive.
 */
package com.belbeza.lucid.mobile.app.views.submissions.ui.post;

import androidx.navigation.Navigation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Image;

import injection.Injector;

import submissions.SubmissionFiles;

import submission.SpeciesLookup;
import submission.SubmissionManager;
import submission.SubmissionView;

import app.support.EditTextUtils;
import app.support.KeyboardUtils;
import app.support.ResourceUtils;
import app.support.ViewUtils;

import app.core.BaseApplication;
import app.core.IconResIds;
import app.core.IntegerIds;
import app.core.LayoutIds;
import app.core.MenuIds;
import app.core.PluralIds;
import app.core.StringIds;
import app.core.ViewIds;

import base.BaseFragment;

import device.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.keys.SelectionEngine;

import logging.Logger;

import app.gallery.ImagePickerContract;
import selection.PrimaryDataSource;

import camera.TakePictureContract;
import crop.ImageCropContract;

import app.ui.data.DataSource;

import app.ui.gallery.ImageGridAdapter;

import ui.EntityUtils;

import util.PermissionUtils;

import location.LocationPickerContract;
import location.LocationTracker;
import location.LocationUtils;

import listeners.BackPressListener;
import listeners.LoadListener;
import callbacks.LongClickListener;
import listeners.ResultListener;

import mobile.util.CollectionUtils;
import mobile.util.FileUtils;
import mobile.util.StringUtils;

import com.bumptech.glide.request.RequestOptions;

import app.ui.binding.DetailRowBinding;
import app.ui.binding.ScreenBottomBarBinding;
import app.ui.binding.SummaryBinding;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import app.dialogs.ActionDialogFragment;
import app.dialogs.ConfirmDialogFragment;

public class PostFragment extends BaseFragment implements SubmissionView,
        ResultListener, BackPressListener, LoadListener, LongClickListener {

    private final boolean isSelectionEnabled = false;
    private final boolean isMultiPick = false;
    private final boolean keepScreenOn = true;
    private final boolean isAutoSave = true;
    private final boolean isReadOnly = false;
    /**
     * Key of the per-submission image directory, passed to `SubmissionFiles.getSubmissionDir`. It
     * comes from saved state, then from the arguments, else a `"tmp_"` id, and is replaced by the
     * server uid in `updateSubmissionId`.
     */
    private String itemId;
    /**
     * Attached images in grid order; an entry whose uid is null has not been uploaded yet, which
     * is how the upload loop and the progress text pick what is left.
     */
    private List<GalleryImage> images;
    private ImageGridAdapter imageGrid;
    /**
     * Grid positions currently selected in selection mode; its size is what the toolbar title
     * counts.
     */
    private Set<Integer> selectedImageIndices;
    private SubmissionManager submissionManager;
    private LocationTracker locationTracker;
    /**
     * Absolute path of the file created for the last camera capture, read back when request code
     * 2002 reports success.
     */
    private String lastPhotoPath = null;
    private ScreenBottomBarBinding binding;
    /**
     * Best known position: either a tracker fix accepted by `onLocationUpdated` or a synthetic
     * `Location` built from a map pick. Null means none yet, in which case no coordinates are put
     * into the submission.
     */
    private Location lastLocation;
    /**
     * True after a map pick, so that turning the location switch on does not restart device
     * tracking and overwrite the picked point.
     */
    private boolean useMapLocation = false;
    private int selectedSpeciesIndex;
    /**
     * The launchers are registered while the fragment is being constructed, as the Activity Result
     * API requires registration before the fragment is started; each result is routed to the
     * matching `on...` handler.
     */
    private final ActivityResultLauncher mapLauncher = registerForActivityResult(new LocationPickerContract(), this::onMapLocationSelected);
    private final ActivityResultLauncher galleryLauncher = registerForActivityResult(new ImagePickerContract(), this::onGalleryImageSelected);
    private final ActivityResultLauncher cameraLauncher = registerForActivityResult(new TakePictureContract(), this::onCameraImageCaptured);
    private final ActivityResultLauncher imageViewLauncher = registerForActivityResult(new ImageCropContract(), this::onImageCropped);
    /**
     * Dispatches clicks from the bottom-sheet options by view id. The keyboard is hidden first so
     * it does not cover the gallery, camera or map screen that follows.
     */
    private final LoadListener viewClickListener = new LoadListener() {
        @Override
        public void onViewClicked(View view) {
            KeyboardUtils.hideKeyboard(binding.getRoot());
            if (view.getId() == ViewIds.choose_image) {
                requestAddAttachment();
            } else if (view.getId() == ViewIds.take_photo) {
                requestTakePhoto();
            } else if (view.getId() == ViewIds.select_location) {
                selectLocation();
            } else if (view.getId() == ViewIds.current_location) {
                requestDeviceLocation();
            }
        }
    };

    /**
     * Forwards the tapped option to the shared dispatcher and then closes the sheet; the
     * second-option handler does the same.
     */
    private void onLocationMenuFirstClicked(BottomSheetDialog dialog, View view) {
        viewClickListener.onViewClicked(view);
        dialog.dismiss();
    }

    private void onLocationMenuSecondClicked(BottomSheetDialog dialog, View view) {
        viewClickListener.onViewClicked(view);
        dialog.dismiss();
    }

    /**
     * A new fix replaces the current one only if `LocationUtils.isBetterLocation` prefers it, so a
     * worse reading never moves the shown coordinates. With `lastLocation` null, as after
     * `requestDeviceLocation`, the first fix is compared against nothing.
     */
    private void onLocationUpdated(Location location) {
        if (LocationUtils.isBetterLocation(location, lastLocation)) {
            Logger.debug("onLocationUpdated: %s", location);
            lastLocation = location;
            updateLocationText();
        }
    }

    /**
     * Uploads the first image that still has no uid; `onImagePosted` calls back in here until none
     * remain. It reads the field `itemId`, which `onSubmissionPosted` has already switched to the
     * server uid, so the upload goes under the posted submission's directory. `onSubmissionPosted`
     * and `onImagePosted` call it only while the uploaded count is below the total, which
     * guarantees at least one null-uid image for `posts.get(0)`.
     */
    private void postNextImage(String itemId) {
        Logger.debug("postImages: %s", itemId);
        List<GalleryImage> posts = new ArrayList<>();
        for (GalleryImage image : images) {
            if (image.getUid() == null) {
                posts.add(image);
            }
        }
        showStatusMessage(1002);
        submissionManager.postImage(
                this.itemId, SubmissionFiles.getSubmissionDir(this.itemId), posts.get(0));
    }

    /**
     * Posting runs in this order: validate, optionally wait for a location, stop tracking, persist
     * the form switches and contact fields, show progress, then send. `LocationWaitTask` re-enters
     * this method after its wait. By then tracking has been stopped, so the second pass does not
     * wait again and posts with whatever location exists, possibly none.
     */
    private void postSubmission() {
        Logger.debug("postSubmission...");
        KeyboardUtils.hideKeyboardForActivity(requireActivity());
        if (!validateForm()) return;
        // A missing location only delays posting while the tracker is running. With the switch off
        // or a map pick in use, the tracker is idle and the submission goes out without
        // coordinates.
        if (lastLocation == null) {
            Logger.debug("location not found, keep listening?");
            if (locationTracker != null && locationTracker.isTracking()) {
                new LocationWaitTask(this).execute(requireContext());
                return;
            }
        }
        stopListeningForLocation();
        saveFormPreferences();
        showStatusMessage(1001);
        submissionManager.postSubmission(buildSubmission());
    }

    /**
     * Storage permission is checked before opening the picker. On API 29 and up
     * `hasStoragePermission` always returns true, so this step passes straight to the launcher.
     */
    private void requestAddAttachment() {
        Logger.debug("requestAddAttachment....");
        if (!hasStoragePermission()) {
            requestStorageWritePermission();
            return;
        }
        galleryLauncher.launch("image/*");
    }

    /**
     * If the system asks for a rationale, an indefinite snackbar is shown and its OK button issues
     * the same request. The grant comes back as code 2004, where `onRequestPermissionsResult`
     * retries `requestTakePhoto`.
     */
    private void requestCameraPermission() {
        Logger.debug("requestCameraPermission....");
        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                Manifest.permission.CAMERA)) {
            Snackbar.make(requireActivity().findViewById
                        (ViewIds.coordinator_layout),
                    StringIds.camera_rationale,
                    Snackbar.LENGTH_INDEFINITE
            ).setAction("OK", this::onCameraRationaleOk).show();
        } else {
            ActivityCompat.requestPermissions(requireActivity(),
                    new String[]{Manifest.permission.CAMERA},
                    2004);
        }
    }

    /**
     * Uses request code 2005. A grant restarts `startListeningForLocation`; a denial turns the
     * send-location switch off.
     */
    private void requestLocationPermission() {
        Logger.debug("requestLocationPermission....");
        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            Snackbar.make(requireActivity().findViewById
                        (ViewIds.coordinator_layout),
                    StringIds.location_rationale,
                    Snackbar.LENGTH_INDEFINITE
            ).setAction("OK", this::onLocationRationaleOk).show();
        } else {
            ActivityCompat.requestPermissions(requireActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    2005);
        }
    }

    /**
     * Uses request code 2003, whose result is ignored in `onRequestPermissionsResult`, so after
     * granting the user has to tap the gallery or camera option again.
     */
    private void requestStorageWritePermission() {
        Logger.debug("requestStorageWritePermission....");
        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Snackbar.make(requireActivity().findViewById
                        (ViewIds.coordinator_layout),
                    StringIds.storage_rationale,
                    Snackbar.LENGTH_INDEFINITE
            ).setAction("OK", this::onStorageRationaleOk).show();
        } else {
            ActivityCompat.requestPermissions(requireActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2003);
        }
    }

    /**
     * Each missing permission triggers its own request and ends this call. Storage is checked
     * before camera, so a first-time user may be asked twice across two taps.
     */
    private void requestTakePhoto() {
        Logger.debug("requestTakePhoto....");
        if (!hasStoragePermission()) {
            requestStorageWritePermission();
            return;
        }
        if (!hasCameraPermission()) {
            requestCameraPermission();
            return;
        }
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            Logger.exception(ex, "error creating imageFile for capture");
            return;
        }
        // The path is remembered because the capture result is matched back to this file by path
        // rather than taken from the returned data.
        lastPhotoPath = photoFile.getPath();
        Logger.verbose("lastPhotoPath: %s", lastPhotoPath);
        cameraLauncher.launch(Uri.fromFile(photoFile).toString());
    }

    /**
     * Differs from `postSubmission` in skipping validation, the location wait and the preference
     * save; it is reached only from the Retry button of the submission error dialog.
     */
    private void retryPostSubmission() {
        Logger.debug("retryPostSubmission...");
        showStatusMessage(1001);
        submissionManager.postSubmission(buildSubmission());
    }

    /**
     * Stores both switches and the trimmed contact fields in the private "submissions"
     * preferences; `onViewCreated` and `restoreContactFields` read them back on the next visit.
     */
    private void saveFormPreferences() {
        putBooleanPreference("_send_location",
                binding.content.sendLocationSwitch.isChecked());
        putBooleanPreference("_send_contact",
                binding.content.sendContactSwitch.isChecked());
        putStringPreference("_contact_name",
                EditTextUtils.getTrimmedText
                        (binding.content.contactName));
        putStringPreference("_contact_email",
                EditTextUtils.getTrimmedText
                        (binding.content.contactEmail));
    }

    /**
     * Hands every image not yet uploaded (null uid) to the manager instead of uploading it. The
     * view callback `onImagesSaved` then finishes the screen with a positive result.
     */
    private void saveImages(String itemId) {
        Logger.debug("saveImages: %s", itemId);
        List<GalleryImage> saves = new ArrayList<>();
        for (GalleryImage image : images) {
            if (image.getUid() == null) {
                saves.add(image);
            }
        }
        submissionManager.saveImages(itemId, saves);
    }

    /**
     * Tracking is stopped first so that a late device fix cannot replace the point the user is
     * about to pick. The current location, if any, is passed as the map's starting point; null
     * lets the picker choose its own.
     */
    private void selectLocation() {
        Logger.debug("selectLocation...");
        stopListeningForLocation();
        LatLng latLng = null;
        if (lastLocation != null) {
            latLng = new LatLng(
                    lastLocation.getLatitude(),
                    lastLocation.getLongitude());
        }
        mapLauncher.launch(latLng);
    }

    /**
     * Request code 3001; a positive answer reaches `finishWithResult(false)`, which also deletes
     * the image directory.
     */
    private void showDiscardChangesDialog() {
        Logger.debug("showDiscardChangesDialog...");
        ConfirmDialogFragment confirmDialog = ConfirmDialogFragment.newInstance(
                3001,
                getString(StringIds.discard_changes_message));
        confirmDialog.requireArguments().putString(
                "_positive_text",
                getString(StringIds.discard));
        confirmDialog.requireArguments().putString(
                "_negative_text",
                getString(StringIds.cancel));
        confirmDialog.show(getParentFragmentManager(),
                "_confirm_dialog");
    }

    /**
     * Enforces the image limit before decoding, then lets Glide scale the image to an `image_size`
     * square and deliver it to `BitmapTarget`, which saves the file. The list itself is not
     * changed here; that happens in `onAttachImage`. The `finally` block re-shows the images
     * section even when the limit check returns early.
     */
    private void addImageFromUri(Uri uri) {
        Logger.debug("addImageFromUri: %s", uri);
        try {
            if (images.size() >= ResourceUtils.getInteger2(IntegerIds.max_images)) {
                Logger.warn("maximum images reached...");
                return;
            }
            int imageSize = ResourceUtils.getInteger2(IntegerIds.image_size);
            Glide.with(this)
                    .asBitmap()
                    .apply(new RequestOptions())
                    .load(uri)
                    .into(new BitmapTarget(
                            uri, imageSize));
        } finally {
            setFabVisible(true);
        }
    }

    /**
     * Built fresh from the current fields on every call, which is also how `hasUnsavedChanges`
     * reads the message. Coordinates are copied only if the location switch is on and a location
     * exists, and contact fields only if the contact switch is on; `images` carries only the
     * count.
     */
    private Submission buildSubmission() {
        Submission submission = new Submission();
        submission.species = EditTextUtils.getTrimmedText(binding.content.species);
        submission.message = EditTextUtils.getTrimmedText(binding.content.message);
        submission.images = images.size();
        if (binding.content.sendLocationSwitch.isChecked()) {
            if (lastLocation != null) {
                submission.latitude = lastLocation.getLatitude();
                submission.longitude = lastLocation.getLongitude();
            }
        }
        if (binding.content.sendContactSwitch.isChecked()) {
            submission.contactName = EditTextUtils.getTrimmedText(binding.content.contactName);
            submission.contactEmail = EditTextUtils.getTrimmedText(binding.content.contactEmail);
        }
        submission.deviceIdentifier = DeviceInfo.getDeviceIdentifier();
        submission.userAgent = DeviceInfo.getUserAgent();
        return submission;
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Either fine or coarse location counts as granted, although `requestLocationPermission` only
     * asks for fine.
     */
    private boolean hasLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
            return true;
        return ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * From API 29 (Q) this returns true without checking, because the files live in app-specific
     * directories.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Produces a file such as `IMG_<millis>_<random>.jpg`, with the random part and suffix added
     * by `File.createTempFile`. If the submission directory is null it falls back to the app's
     * external Pictures directory. `createTempFile` throws `IOException` when the directory cannot
     * be used, and `requestTakePhoto` catches that and gives up on the capture.
     */
    private File createImageFile() throws IOException {
        String timeStamp = "IMG_" + System.currentTimeMillis() + "_";
        File storageDir = SubmissionFiles.getSubmissionDir(itemId);
        if (storageDir == null) {
            storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return File.createTempFile(timeStamp, ".jpg", storageDir);
    }

    /**
     * Closes any progress dialog first so the two do not stack. Request code 3000 with OK ends the
     * screen through `finishWithResult(true)`.
     */
    private void showMessageDialog(String message) {
        if (hasProgressDialog("_progress_dialog")) {
            dismissProgressDialog("_progress_dialog");
        }
        ActionDialogFragment actionDialog = ActionDialogFragment.newInstance(
                3000, message);
        actionDialog.requireArguments().putString(
                "_positive_text", this.getString(StringIds.ok));
        actionDialog.show(getParentFragmentManager(), "_message_dialog");
    }

    /**
     * Iterates over a copy of the selection and asks the manager to remove each image's file; the
     * list shrinks later in `onRemoveImage`. The selection is cleared afterwards, and the
     * `finally` block leaves selection mode even if a lookup throws.
     */
    private void deleteSelectedImages() {
        Logger.debug("doRemoveSelectedImages...");
        try {
            for (Object index : CollectionUtils.copyToArrayList(selectedImageIndices)) {
                GalleryImage image = images.get((Integer) index);
                File imageFile = new File(SubmissionFiles.getSubmissionDir(this.itemId), image.getFilename());
                submissionManager.removeImage(imageFile.getPath());
            }
            selectedImageIndices.clear();
        } finally {
            setSelectionMode(false);
        }
    }

    /**
     * Without permission it requests it and returns; code 2005 calls back here once granted.
     * `startTracking` is skipped when tracking is already running, so repeated toggles do not
     * register duplicate listeners. The text is refreshed either way, showing the coordinates or
     * the waiting message.
     */
    private void startListeningForLocation() {
        Logger.debug("startListeningForLocation...");
        if (!hasLocationPermission()) {
            requestLocationPermission();
            return;
        }
        if (locationTracker != null && !locationTracker.isTracking()) {
            locationTracker.startTracking(this::onLocationUpdated);
        }
        updateLocationText();
    }

    /**
     * Waits off the main thread for a first fix before posting. The class is static and holds the
     * fragment only through a `WeakReference`, so a pending wait does not keep a closed screen
     * alive; every callback checks that the fragment still exists and is not being removed.
     */
    private static class LocationWaitTask extends AsyncTask<Context, Void, Boolean> {

        private final WeakReference fragmentRef;
        /**
         * Timing: the initial delay is 1500 ms in 250 ms sleeps, followed by one location check,
         * then further sleeping until 5000 ms after the start.
         */
        private final long timeoutMillis = 5 * 1000L;
        private final long initialDelayMillis = (long) (1.5 * 1000L);
        private final long pollIntervalMillis = (long) (0.25 * 1000L);

        LocationWaitTask(PostFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Both loops measure from the same start time, so when no location appears the total wait
         * is about 5 seconds, not 1.5 plus 5. Only the single check after the first phase can
         * return true, and an interrupt ends the wait early with false. `onWaitFinished` posts
         * whichever value comes back.
         */
        protected Boolean waitForLocation(Context... contexts) {
            try {
                long start = Calendar.getInstance().getTimeInMillis();
                while (Calendar.getInstance().getTimeInMillis() - start < initialDelayMillis) {
                    Thread.sleep(pollIntervalMillis);
                }
                PostFragment fragment = (PostFragment) fragmentRef.get();
                Location location = fragment != null
                        ? fragment.lastLocation
                        : null;
                if (location != null) {
                    Logger.debug("waitForLocation, found in initial sleep...");
                    return true;
                }
                while (Calendar.getInstance().getTimeInMillis() - start < timeoutMillis) {
                    Thread.sleep(pollIntervalMillis);
                }
            } catch (InterruptedException ie) {
                Logger.error("waitForLocation, thread interrupted...");
            }
            return false;
        }

        /**
         * On cancellation the progress dialog is closed and tracking stops, but nothing is posted.
         */
        protected void onWaitCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            PostFragment fragment = (PostFragment) fragmentRef.get();
            if (fragment == null || fragment.isRemoving()) {
                return;
            }
            fragment.dismissProgressDialog("_progress_dialog");
            fragment.stopListeningForLocation();
        }

        /**
         * Stopping tracking before calling `postSubmission` matters: with the tracker idle,
         * `postSubmission` skips the wait branch instead of starting another task.
         */
        protected void onWaitFinished(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            PostFragment fragment = (PostFragment) fragmentRef.get();
            if (fragment == null || fragment.isRemoving()) {
                return;
            }
            fragment.dismissProgressDialog("_progress_dialog");
            fragment.stopListeningForLocation();
            fragment.postSubmission();
        }

        @Override
        protected Boolean doInBackground(Context... contexts) {
            return waitForLocation(contexts);
        }

        @Override
        protected void onCancelled(Boolean b) {
            onWaitCancelled(b);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onWaitFinished(aBoolean);
        }

        /**
         * Runs on the main thread before the background wait, so the progress dialog is visible
         * for the whole delay.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PostFragment fragment = (PostFragment) fragmentRef.get();
            if (fragment == null || fragment.isRemoving()) {
                return;
            }
            fragment.showProgressDialog(ResourceUtils.getString2(StringIds.waiting_for_location));
        }
    }

    /**
     * A negative result with images attached deletes the whole image directory, discarding unsent
     * files. When the activity was started with action `"_post"`, the result is returned to the
     * caller and the activity finishes; otherwise the screen pops back through the navigation
     * controller and no result is set.
     */
    private void finishWithResult(boolean result) {
        Logger.debug("finish, result: %b", result);
        if (!result && images.size() > 0) {
            File imagesDir = SubmissionFiles.getSubmissionDir(this.itemId);
            try {
                FileUtils.deleteDirectory(imagesDir);
            } catch (IOException error) {
                Logger.exception(error, "Error deleting storageDir: %s", imagesDir);
            }
        }
        String action = requireActivity().getIntent()
                .getStringExtra("_action");
        if ("_post".equals(action)) {
            requireActivity().setResult(result ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            requireActivity().finish();
        } else {
            Navigation.findNavController(requireActivity(), ViewIds.contentContainer).navigateUp();
        }
    }

    /**
     * Guarded so it can be called from any path (posting, picking a map point, toggling,
     * destroying the view) whether or not tracking is running.
     */
    private void stopListeningForLocation() {
        Logger.debug("stopListeningForLocation...");
        if (locationTracker != null && locationTracker.isTracking()) {
            locationTracker.stopTracking();
        }
    }

    /**
     * Five decimals, for example latitude 51.507351 and longitude -0.127758 shown as "51.50735,
     * -0.12776". `String.format` uses the default locale, so the decimal separator follows the
     * device settings.
     */
    private void updateLocationText() {
        String locationText;
        if (lastLocation != null) {
            locationText = String.format("%.5f, %.5f",
                    lastLocation.getLatitude(),
                    lastLocation.getLongitude());
            binding.content.locationText.setText(locationText);
        } else {
            binding.content.locationText.setText(getString(StringIds.waiting_for_location));
        }
    }

    /**
     * Clears both the old fix and the map-pick flag so that only a fresh device fix fills the
     * field, and so later toggles track again.
     */
    private void requestDeviceLocation() {
        Logger.debug("getDeviceLocation...");
        lastLocation = null;
        useMapLocation = false;
        startListeningForLocation();
    }

    /**
     * Chooses the retained or the discarded entity ids from player state and loads the matching
     * entities. A data-access failure is logged and yields an empty list, which leaves only the
     * "other" entry in the species dropdown.
     */
    private List<Entity> loadEntities(boolean isActive) {
        Set tags = isActive
                ? BaseApplication.getInstance().getPlayerState().getRetainedEntityIds()
                : BaseApplication.getInstance().getPlayerState().getDiscardedEntityIds();
        try {
            return BaseApplication.getInstance().getDatabaseHelper().getEntityDao().getEntities(tags);
        } catch (DataAccessException e) {
            Logger.exception(e, "error loading entities: %s", e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * The old directory has to be resolved before `itemId` is overwritten, because both paths come
     * from `getSubmissionDir`. The directory is renamed only if it exists, and the grid is pointed
     * at the new path so it keeps showing the same images.
     */
    private void updateSubmissionId(String uid) {
        Logger.debug("updateSubmissionId: %s", uid);
        File imageDir = SubmissionFiles.getSubmissionDir(this.itemId);
        this.itemId = uid;
        File newImageDir = SubmissionFiles.getSubmissionDir(uid);
        if (FileUtils.isExistingDirectory(imageDir)) {
            imageDir.renameTo(newImageDir);
        }
        imageGrid.setFilterText(newImageDir.getPath());
    }

    /**
     * Checks species, message, then, only when the contact switch is on, name and email, stopping
     * at the first blank field. Each field that passes has its error cleared; the failing one gets
     * the message, and later fields are left as they were. For example, with the species filled
     * and the message blank, the species error is cleared, the message error is set, and the
     * contact fields are not touched.
     */
    private boolean validateForm() {
        TextInputLayout layout;
        String errorMsg = null;
        if (StringUtils.isBlankOrNull(binding.content.species.getText())) {
            layout = binding.content.speciesLayout;
            errorMsg = "Please select a species";
        } else {
            binding.content.speciesLayout.setErrorEnabled(false);
            if (StringUtils.isBlankOrNull(binding.content.message.getText())) {
                layout = binding.content.messageLayout;
                errorMsg = "Please enter a message";
            } else {
                binding.content.messageLayout.setErrorEnabled(false);
                if (!binding.content.sendContactSwitch.isChecked()) {
                    return true;
                }
                if (StringUtils.isBlankOrNull(binding.content.contactName.getText())) {
                    layout = binding.content.contactNameLayout;
                    errorMsg = "Please enter your name";
                } else {
                    binding.content.contactNameLayout.setErrorEnabled(false);
                    if (StringUtils.isBlankOrNull(binding.content.contactEmail.getText())) {
                        layout = binding.content.contactEmailLayout;
                        errorMsg = "Please enter your email address";
                    } else {
                        binding.content.contactEmailLayout.setErrorEnabled(false);
                        return true;
                    }

                }
            }
        }
        layout.setError(errorMsg);
        return false;
    }

    /**
     * Fills the contact fields from the "submissions" preferences, defaulting to an empty string
     * when nothing has been saved.
     */
    private void restoreContactFields() {
        binding.content.contactName.setText(getStringPreference(
                "_contact_name", ""));
        binding.content.contactEmail.setText(getStringPreference(
                "_contact_email", ""));
    }

    /**
     * The dropdown lists display names of retained entities followed by a final "other" entry. The
     * preselection is a case-insensitive match and the last match wins; for example, entities
     * "Ash" and "Birch" with search "birch" select index 1. `setText(item, false)` fills the field
     * without triggering the dropdown's filtering.
     */
    private void setupSpeciesAdapter(String selectedSearch) {
        int selectedIndex = -1;
        selectedSpeciesIndex = -1;
        ArrayAdapter adapter = new ArrayAdapter<>(requireActivity(),
                LayoutIds.list_item_dropdown);
        int index = 0;
        for (Entity entity : loadEntities(true)) {
            String text = EntityUtils.getDisplayName(entity);
            adapter.add(text);
            if (text.equalsIgnoreCase(selectedSearch)) {
                selectedIndex = index;
            }
            index++;
        }
        adapter.add(getString(StringIds.other));
        Logger.debug("selected: %d", selectedSpeciesIndex);
        binding.content.species.setAdapter(adapter);
        if (selectedIndex >= 0) {
            String item = adapter.getItem(selectedIndex).toString();
            binding.content.species.setText(item, false);
        }
    }

    /**
     * Any attached image or a non-blank message counts as unsaved; species, contact and location
     * changes alone do not trigger the discard prompt.
     */
    private boolean hasUnsavedChanges() {
        Logger.verbose("isModelDirty...");
        if (images.size() > 0) {
            return true;
        }
        return StringUtils.hasContent(buildSubmission().message);
    }

    /**
     * Null means the picker was cancelled, leaving the previous location in place.
     * `useMapLocation` is set before the switch is checked, so the toggle handler that fires stops
     * tracking rather than starting it. The synthetic `Location` carries only latitude and
     * longitude.
     */
    private void onMapLocationSelected(LatLng latLng) {
        Logger.debug("onSelectLocation: %s", latLng);
        if (latLng != null) {
            useMapLocation = true;
            lastLocation = new Location("gps");
            lastLocation.setLatitude(latLng.latitude);
            lastLocation.setLongitude(latLng.longitude);
            binding.content.sendLocationSwitch.setChecked(true);
        }
        updateLocationText();
    }

    /**
     * A null Uri means the picker was dismissed without a choice.
     */
    private void onGalleryImageSelected(Uri uri) {
        Logger.debug("onSelectImage: %s", uri);
        if (uri != null) {
            addImageFromUri(uri);
        }
    }

    /**
     * Same rule as the gallery path: null means no capture, otherwise the image goes through the
     * same decode-and-save flow.
     */
    private void onCameraImageCaptured(Uri uri) {
        Logger.debug("onImageCapture: %s", uri);
        if (uri != null) {
            addImageFromUri(uri);
        }
    }

    /**
     * In selection mode the title is the plural count of selected images (the fallback source's
     * count, the selection size); otherwise it is the fixed submission title.
     */
    private void updateToolbarTitle() {
        if (imageGrid.isLoading()) {
            int number = imageGrid.getFallbackDataCount();
            binding.toolbar.setTitle(getResources().getQuantityString(PluralIds.images_selected,
                            number, number));
        } else {
            binding.toolbar.setTitle(StringIds.submission_title);
        }
    }

    /**
     * A non-null result triggers a full grid refresh; null leaves the grid unchanged.
     */
    private void onImageCropped(Uri uri) {
        Logger.debug("onImageCrop: %s", uri);
        if (uri != null) {
            imageGrid.notifyDataSetChanged();
        }
    }

    private void onBackClicked(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * The toolbar carries a menu only in selection mode (see `updateSelectionToolbar`), so remove
     * is the only item handled here.
     */
    private boolean onDeleteMenuItemClicked(MenuItem item) {
        if (item.getItemId() == ViewIds.action_remove) {
            triggerRemoveSelectedImages();
            return true;
        }
        return false;
    }

    private static void onNavigationClicked(View view) {
        Logger.debug("onNavigationClick...");
    }

    /**
     * Bottom-bar actions open the image sheet or the location sheet; any other item is left
     * unhandled by returning false.
     */
    private boolean onSelectionMenuItemClicked(MenuItem item) {
        Logger.debug("onMenuItemClick, menuItem: %s", item);
        if (item.getItemId() == ViewIds.action_image) {
            showImageMenu();
            return true;
        } else if (item.getItemId() == ViewIds.action_location) {
            showLocationMenu();
            return true;
        }
        return false;
    }

    /**
     * Device tracking starts only when the switch is turned on without a map pick in effect.
     * Turning it off, or on with a map pick, stops tracking. The location row's visibility always
     * follows the switch.
     */
    private void onLocationToggled(CompoundButton buttonView,
                                   boolean isChecked) {
        if (isChecked && !useMapLocation) {
            startListeningForLocation();
        } else {
            stopListeningForLocation();
        }
        setLocationViewVisible(isChecked);
    }

    /**
     * In selection mode a tap toggles the position in the selection and redraws that cell and the
     * title. Otherwise the tap opens the image file from the submission directory in the crop
     * screen, after a bounds check against the list.
     */
    private void onImageItemClicked(int position) {
        Logger.debug("onImageSelected: %d", position);
        if (imageGrid.isLoading()) {
            if (selectedImageIndices.contains(position)) {
                selectedImageIndices.remove(position);
            } else {
                selectedImageIndices.add(position);
            }
            imageGrid.notifyItemChanged(position);
            updateToolbarTitle();
        } else {
            if (position >= 0 && position < images.size()) {
                String imageFilename = images.get(position).getFilename();
                File imageFile = new File(SubmissionFiles.getSubmissionDir(itemId), imageFilename);
                imageViewLauncher.launch(Uri.fromFile(imageFile).toString());
            }
        }
    }

    private void onContactToggled(CompoundButton buttonView,
                                  boolean isChecked) {
        setContactFieldsVisible(isChecked);
    }

    /**
     * The three rationale OK handlers issue the same request as the direct path, so the results
     * arrive under the same codes, 2004, 2005 and 2003.
     */
    private void onCameraRationaleOk(View view) {
        ActivityCompat.requestPermissions(requireActivity(),
                new String[]{Manifest.permission.CAMERA},
                2004);
    }

    private void onLocationRationaleOk(View view) {
        ActivityCompat.requestPermissions(requireActivity(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                2005);
    }

    private void onStorageRationaleOk(View view) {
        ActivityCompat.requestPermissions(requireActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                2003);
    }

    private void onImageMenuFirstClicked(BottomSheetDialog dialog, View view) {
        viewClickListener.onViewClicked(view);
        dialog.dismiss();
    }

    private void onImageMenuSecondClicked(BottomSheetDialog dialog, View view) {
        viewClickListener.onViewClicked(view);
        dialog.dismiss();
    }

    /**
     * Called once the manager has saved a bitmap. If the list is already full, for example because
     * two picks both passed the check in `addImageFromUri` before either attached, the just-saved
     * file is removed again instead of being added.
     */
    @Override
    public void onAttachImage(GalleryImage image) {
        Logger.debug("onAttachImage: %s", image);
        try {
            if (images.size() >= ResourceUtils.getInteger2(IntegerIds.max_images)) {
                File imageFile = new File(SubmissionFiles.getSubmissionDir(this.itemId), image.getFilename());
                submissionManager.removeImage(imageFile.getPath());
                return;
            }
            boolean success = this.images.add(image);
            if (success) {
                imageGrid.notifyDataSetChanged();
            }
        } finally {
            setFabVisible(true);
        }
    }

    /**
     * Request code 2002 with OK adds the captured file by rebuilding a Uri from `lastPhotoPath`;
     * the returned intent is not consulted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("onActivityResult, request: %d result: %d", requestCode, resultCode);
        if (requestCode == 2002 && resultCode == Activity.RESULT_OK) {
            File imageFile = new File(this.lastPhotoPath);
            addImageFromUri(Uri.fromFile(imageFile));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager and location tracker are created per fragment instance before any view
        // exists, because the launchers, click handlers and `onViewCreated` rely on them.
        submissionManager = Injector.getInstance().getSubmissionManager();
        locationTracker = new LocationTracker(requireActivity());
        // Restored state is read first; itemId is taken from the arguments only when none was
        // restored. A temporary "tmp_" id is generated only when neither has one.
        if (savedInstanceState != null) {
            itemId = savedInstanceState.getString(
                    ARG_ITEM_ID);
            images = savedInstanceState.getParcelableArrayList(ARG_IMAGES);
        }
        if (images == null) images = new ArrayList<>();
        if (selectedImageIndices == null) selectedImageIndices = new HashSet<>();
        if (itemId == null) itemId = requireArguments().getString(
                ARG_ITEM_ID);
        if (itemId == null) {
            itemId = "tmp_" + System.currentTimeMillis();
        }
        // The grid reads the image list through the primary source and the selection through the
        // fallback source. For each position the fallback returns 1 if selected and 0 if not, and
        // its count is the selection size. The grid is capped at `max_images` and reports taps and
        // long presses back to this fragment.
        imageGrid = new ImageGridAdapter(requireActivity(), Glide.with(this));
        imageGrid.setFilterText(Uri.fromFile(SubmissionFiles.getSubmissionDir(itemId)).toString());
        imageGrid.setShowFooter(true);
        imageGrid.setLoading(false);
        imageGrid.setPrimarySource(new PrimaryDataSource() {
            @Override
            public Image getDataItemAt(int position) {
                return images.get(position);
            }

            @Override
            public int getDataCount() {
                return images.size();
            }
        });
        imageGrid.setFallbackSource(new DataSource() {
            @Override
            public Integer getDataItemAt(int position) {
                return selectedImageIndices.contains(position) ? 1 : 0;
            }

            @Override
            public int getDataCount() {
                return selectedImageIndices.size();
            }
        });
        imageGrid.setLimit(ResourceUtils.getInteger2(IntegerIds.max_images));
        imageGrid.setViewClickListener(this);
        imageGrid.setLongClickListener(this);
    }

    /**
     * Back always returns true, so the default back behavior never runs: selection mode is exited
     * first, then unsaved work opens the discard dialog, and only otherwise does the screen finish
     * with a negative result.
     */
    @Override
    public boolean onBackPressed() {
        if (imageGrid.isLoading()) {
            selectedImageIndices.clear();
            setSelectionMode(false);
            updateToolbarTitle();
            return true;
        }
        if (hasUnsavedChanges()) {
            showDiscardChangesDialog();
            return true;
        }
        finishWithResult(false);
        return true;
    }

    /**
     * The grid column count comes from resources, and the location field is made non-focusable
     * with no input type so it works only as a display.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ScreenBottomBarBinding.inflate(inflater, container, false);
        int colCount = getResources().getInteger(IntegerIds.grid_columns);
        binding.content.imageList.setLayoutManager(
                new GridLayoutManager(requireActivity(), colCount));
        binding.content.imageList.setAdapter(imageGrid);
        binding.content.locationText.setFocusable(false);
        binding.content.locationText.setInputType(InputType.TYPE_NULL);
        ViewUtils.setReadOnly(binding.content.locationText, true);
        return binding.getRoot();
    }

    /**
     * Tracking stops before the view goes away, so `onLocationUpdated` cannot write to a destroyed
     * binding; the manager is detached for the same reason.
     */
    @Override
    public void onDestroyView() {
        stopListeningForLocation();
        super.onDestroyView();
        if (submissionManager.isViewAttached()) {
            submissionManager.detachView();
        }
    }

    /**
     * Writes with `apply()`, which commits asynchronously; both preference writers share the
     * "submissions" file.
     */
    public void putBooleanPreference(String key, Boolean value) {
        SharedPreferences.Editor editor = requireContext().getSharedPreferences("submissions",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putStringPreference(String key, String value) {
        SharedPreferences.Editor editor = requireContext().getSharedPreferences("submissions",
                Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Any progress dialog is closed before the error is shown so the two do not stack.
     */
    @Override
    public void onError(String message, Throwable error) {
        SubmissionView.super.onError(message, error);
        if (hasProgressDialog("_progress_dialog")) {
            dismissProgressDialog("_progress_dialog");
        }
        showErrorMessage(getString(StringIds.error_title), message);
    }

    /**
     * Opens the image-error dialog under `RESULT_IMAGE_ERROR`: Retry continues the upload loop,
     * and the "save images" button keeps the remaining images locally instead (see
     * `onDialogResult`).
     */
    @Override
    public void onImageError(String message, Throwable error) {
        Logger.exception(error, "onImageError: %s", message);
        if (hasProgressDialog("_progress_dialog")) {
            dismissProgressDialog("_progress_dialog");
        }
        ConfirmDialogFragment confirmDialog = ConfirmDialogFragment.newInstance(
                RESULT_IMAGE_ERROR, message);
        confirmDialog.requireArguments().putString("_title",
                getString(StringIds.image_error_title));
        confirmDialog.requireArguments().putString("_message_2",
                getString(StringIds.retry_message));
        confirmDialog.requireArguments().putString("_positive_text",
                getString(StringIds.retry));
        confirmDialog.requireArguments().putString("_negative_text",
                getString(StringIds.save_images));
        confirmDialog.show(getParentFragmentManager(), "_confirm_dialog");
    }

    @Override
    public void onImagesSaved() {
        Logger.debug("onImagesSaved");
        finishWithResult(true);
    }

    /**
     * Reads from the same private "submissions" file the writers use, returning `defVal` when the
     * key is absent.
     */
    public boolean getBooleanPreference(String key, boolean defVal) {
        return requireContext().getSharedPreferences("submissions",
                Context.MODE_PRIVATE).getBoolean(key, defVal);
    }

    public String getStringPreference(String key, String defVal) {
        return requireContext().getSharedPreferences("submissions",
                Context.MODE_PRIVATE).getString(key, defVal);
    }

    /**
     * The id and images are restored in `onCreate`; the selection mode, selected positions,
     * location and map flag are restored in `onViewCreated`, once the views exist.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(ARG_ITEM_ID, itemId);
        outState.putParcelableArrayList(ARG_IMAGES, CollectionUtils.copyToArrayList(images));
        outState.putBoolean(ARG_IMAGE_GRID_SELECTION_MODE, imageGrid.isLoading());
        outState.putIntegerArrayList(ARG_IMAGE_GRID_SELECTION_SET, CollectionUtils.copyToArrayList(selectedImageIndices));
        outState.putParcelable(ARG_LAST_LOCATION, lastLocation);
        outState.putBoolean(ARG_USE_MAP_LOCATION, useMapLocation);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reattaches the manager when the fragment returns to the foreground after a detach; the check
     * prevents attaching twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!submissionManager.isViewAttached()) {
            submissionManager.attachView(this);
        }
    }

    /**
     * The grid's loading flag doubles as the selection-mode flag read throughout this class.
     * Entering selection mode hides the post button, details and bottom bar and swaps the back
     * arrow for a close icon; leaving reverses all of that.
     */
    public void setSelectionMode(boolean isActive) {
        Logger.debug("setSelectionViewMode: %b", isActive);
        imageGrid.setLoading(isActive);
        if (isActive) {
            binding.fab.hide();
            binding.toolbar.setNavigationIcon(IconResIds.ic_close);
            binding.content.detailsLayout.setVisibility(View.GONE);
            binding.bottomAppBar.performHide();
        } else {
            binding.fab.show();
            binding.toolbar.setNavigationIcon(IconResIds.ic_arrow_back);
            binding.content.detailsLayout.setVisibility(View.VISIBLE);
            binding.bottomAppBar.performShow();
        }
        updateSelectionToolbar();
    }

    /**
     * The toolbar menu is always cleared and is inflated again only in selection mode, so the
     * remove action exists only there.
     */
    public void updateSelectionToolbar() {
        binding.toolbar.getMenu().clear();
        if (imageGrid.isLoading()) {
            binding.toolbar.inflateMenu(MenuIds.menu_selection);
        }
    }

    /**
     * Each switch listener is attached before the stored preference is applied, so restoring a
     * checked switch runs its toggle handler (starting tracking or showing the contact fields).
     * The saved selection and location are applied after that, and the species dropdown is built
     * from the species named in the fragment arguments.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        submissionManager.attachView(this);

        binding.appBar.bringToFront();

        binding.toolbar.setNavigationOnClickListener(this::onBackClicked);
        binding.toolbar.setOnMenuItemClickListener(this::onDeleteMenuItemClicked);

        binding.bottomAppBar.replaceMenu(MenuIds.menu_post_actions);
        binding.bottomAppBar.setNavigationOnClickListener(PostFragment::onNavigationClicked);
        binding.bottomAppBar.setOnMenuItemClickListener(this::onSelectionMenuItemClicked);

        binding.fab.setOnClickListener(this::onViewClicked);
        binding.content.sendLocationSwitch.setOnCheckedChangeListener(this::onLocationToggled);
        binding.content.sendLocationSwitch.setChecked(getBooleanPreference(
                "_send_location", false));
        binding.content.sendContactSwitch.setOnCheckedChangeListener(this::onContactToggled);
        binding.content.sendContactSwitch.setChecked(getBooleanPreference(
                "_send_contact", false));
        if (savedInstanceState != null) {
            boolean selectionMode = savedInstanceState.getBoolean(ARG_IMAGE_GRID_SELECTION_MODE, false);
            selectedImageIndices = CollectionUtils.toHashSet(savedInstanceState.getIntegerArrayList(ARG_IMAGE_GRID_SELECTION_SET));
            setSelectionMode(selectionMode);
            useMapLocation = savedInstanceState.getBoolean(ARG_USE_MAP_LOCATION, false);
            lastLocation = savedInstanceState.getParcelable(ARG_LAST_LOCATION);
        }
        String defValue = SpeciesLookup.fromArguments(getArguments()).getSpecies();
        setupSpeciesAdapter(defValue);
        restoreContactFields();
        // set field visibility states
        setFabVisible(true);
        setLocationViewVisible(binding.content.sendLocationSwitch.isChecked());
        setContactFieldsVisible(binding.content.sendContactSwitch.isChecked());
        updateToolbarTitle();
    }

    /**
     * With items selected, the removal waits for confirmation under code 3002. With nothing
     * selected, `deleteSelectedImages` runs directly and simply leaves selection mode.
     */
    public void triggerRemoveSelectedImages() {
        Logger.debug("removeSelectedImages...");
        if (selectedImageIndices.size() > 0) {
            ConfirmDialogFragment confirmDialog = ConfirmDialogFragment.newInstance(
                    3002, "Are you sure you want to remove the selected images?");
            confirmDialog.requireArguments().putString(
                    "_positive_text",
                    getString(StringIds.remove));
            confirmDialog.requireArguments().putString(
                    "_negative_text",
                    getString(StringIds.cancel));
            confirmDialog.show(getParentFragmentManager(), "confirmRemoveImages");
        } else {
            deleteSelectedImages();
        }
    }

    /**
     * Routes dialog answers by request code: 3002 removes selected images, 3001 discards and
     * exits, and 3000 (the completion message) exits with success. Confirm-submission posts, a
     * submission error retries or exits with failure, and an image error either continues
     * uploading or saves the remaining images locally.
     */
    @Override
    public void onDialogResult(int requestCode, int resultCode, Serializable result) {
        Logger.debug("onDialogResult, requestCode: %d resultCode: %d", requestCode, resultCode);
        if (3002 == requestCode && resultCode == Activity.RESULT_OK) {
            deleteSelectedImages();
        } else if (3001 == requestCode && resultCode == Activity.RESULT_OK) {
            finishWithResult(false);
        } else if (3000 == requestCode && resultCode == Activity.RESULT_OK) {
            finishWithResult(true);
        } else if (RESULT_CONFIRM_SUBMISSION == requestCode && Activity.RESULT_OK == resultCode) {
            postSubmission();
        } else if (RESULT_SUBMISSION_ERROR == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                retryPostSubmission();
            } else {
                finishWithResult(false);
            }
        } else if (RESULT_IMAGE_ERROR == requestCode) {
            // The current id is captured once so both branches act on the same submission.
            String itemId = this.itemId;
            if (Activity.RESULT_OK == resultCode) {
                postNextImage(itemId);
            } else {
                saveImages(itemId);
            }
        }
    }

    /**
     * An image counts as uploaded once it has a uid. For example, three images with one uid give
     * 1, which `showStatusMessage` turns into image 2 of 3.
     */
    public int getUploadedImageCount() {
        int uploads = 0;
        for (GalleryImage image : images) {
            if (image.getUid() != null) {
                uploads += 1;
            }
        }
        return uploads;
    }

    public int getImageCount() {
        return images.size();
    }

    /**
     * The post button starts posting, an image cell passes its stored position tag, and the add
     * tile opens the image source sheet.
     */
    @Override
    public void onViewClicked(View view) {
        if (view.getId() == ViewIds.fab) {
            Logger.debug("fab clicked...");
            postSubmission();
        } else if (view.getId() == ViewIds.image_item) {
            onImageItemClicked(
                    ViewUtils.getTagInt(view, ViewIds.position_tag));
        } else if (view.getId() == ViewIds.add_image) {
            showImageMenu();
        }
    }

    /**
     * A long press on an image outside selection mode enters selection mode and selects that cell.
     * Inside selection mode it returns false, leaving the press unconsumed.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == ViewIds.image_item) {
            int position = ViewUtils.getTagInt(view, ViewIds.position_tag);
            if (!imageGrid.isLoading()) {
                setSelectionMode(true);
                onImageItemClicked(position);
                return true;
            }
        }
        return false;
    }

    /**
     * Bundle keys for saved state plus dialog request codes. The codes must stay distinct from
     * 3000 to 3002 because `onDialogResult` tells the dialogs apart by these numbers alone.
     */
    public static String ARG_IMAGES = "_images";
    private static String ARG_ITEM_ID = "_item_id";
    private static String ARG_IMAGE_GRID_SELECTION_MODE = "_image_grid_selection_mode";
    private static String ARG_IMAGE_GRID_SELECTION_SET = "_image_grid_selection_set";
    private static String ARG_LAST_LOCATION = "_last_location";
    private static String ARG_USE_MAP_LOCATION = "_use_map_location";
    private static int RESULT_CONFIRM_SUBMISSION = 3003;
    private static int RESULT_SUBMISSION_ERROR = 3004;
    private static int RESULT_IMAGE_ERROR = 3005;

    /**
     * The keyboard is hidden when the fields disappear so it does not stay open for an input that
     * is gone.
     */
    public void setContactFieldsVisible(boolean visible) {
        binding.content.contactNameLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.content.contactEmailLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            KeyboardUtils.hideKeyboard(binding.getRoot());
        }
    }

    /**
     * Glide target that receives the decoded bitmap at a fixed square size and has the manager
     * write it into the current submission directory. The file name is the source Uri's last path
     * segment. The inner class reads `itemId` when the bitmap arrives, not when the load starts.
     */
    private class BitmapTarget extends CustomTarget<Bitmap> {

        private final Uri uri;

        BitmapTarget(Uri uri, int size) {
            super(size, size);
            this.uri = uri;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, Transition transition) {
            showBitmap((Bitmap) bitmap, transition);
        }

        public void showBitmap(Bitmap bitmap, Transition transition) {
            File file = new File(SubmissionFiles.getSubmissionDir(itemId),
                    this.uri.getLastPathSegment());
            submissionManager
                    .saveBitmap(file.getPath(), bitmap);
        }

        /**
         * Nothing is kept from the bitmap after it has been handed to the manager, so there is
         * nothing to release here.
         */
        @Override
        public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
        }
    }

    /**
     * Toggles the visibility of the images section of the form.
     */
    public void setFabVisible(boolean visible) {
        binding.content.imagesLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLocationViewVisible(boolean visible) {
        binding.content.locationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Refuses to open the sheet once the grid holds `max_images` items and shows an error instead.
     * Both sheet options go through `viewClickListener`, which tells gallery from camera by the
     * clicked view's id.
     */
    public void showImageMenu() {
        Logger.debug("showImageMenu....");
        KeyboardUtils.hideKeyboardForActivity(requireActivity());
        int maxImages = getResources().getInteger(IntegerIds.max_images);
        if (imageGrid.getDataCount() >= maxImages) {
            showErrorMessage(null, getString(StringIds.max_images_reached, maxImages));
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(requireActivity());
        SummaryBinding dialogBinding = SummaryBinding.inflate(requireActivity().getLayoutInflater());
        dialogBinding.messageText.setText(getString(StringIds.add_images_message, maxImages));
        dialogBinding.firstOption.setOnClickListener(view -> PostFragment.this.onImageMenuFirstClicked(dialog, view));
        dialogBinding.secondOption.setOnClickListener(view -> PostFragment.this.onImageMenuSecondClicked(dialog, view));
        dialog.setContentView(dialogBinding.getRoot());
        dialog.show();
    }

    /**
     * Both options go through the shared dispatcher, which chooses between the map picker and a
     * fresh device fix by view id.
     */
    public void showLocationMenu() {
        Logger.debug("showLocationMenu....");
        KeyboardUtils.hideKeyboardForActivity(requireActivity());
        BottomSheetDialog dialog = new BottomSheetDialog(requireActivity());
        DetailRowBinding dialogBinding = DetailRowBinding.inflate(requireActivity().getLayoutInflater());
        dialogBinding.firstOption.setOnClickListener(view -> PostFragment.this.onLocationMenuFirstClicked(dialog, view));
        dialogBinding.secondOption.setOnClickListener(view -> PostFragment.this.onLocationMenuSecondClicked(dialog, view));
        dialog.setContentView(dialogBinding.getRoot());
        dialog.show();
    }

    /**
     * Code 1001 shows the posting message; 1002 shows the image being uploaded as uploaded+1 of
     * the total, for example "2 of 3" after one upload. Any other code shows nothing.
     */
    public void showStatusMessage(int statusCode) {
        String text = null;
        if (1001 == statusCode) {
            text = getString(StringIds.posting_submission);
        } else if (1002 == statusCode) {
            int current = getUploadedImageCount();
            int max = getImageCount();
            text = getString(StringIds.posting_image, current + 1, max);
        }
        if (text != null) {
            showProgressDialog(text);
        }
    }

    /**
     * A camera grant retries the photo and a location grant restarts tracking. A location denial
     * unchecks the switch, which through `onLocationToggled` also stops tracking and hides the
     * row. Storage results (2003, 2006) take no action, and unknown codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.debug("onRequestPermissionsResult, requestCode: %d", requestCode);
        switch (requestCode) {
            case 2004: {
                if (PermissionUtils.allGranted(permissions, grantResults)) {
                    // permission was granted
                    requestTakePhoto();
                }
                break;
            }
            case 2003:
            case 2006: {
                break;
            }
            case 2005: {
                if (PermissionUtils.allGranted(permissions, grantResults)) {
                    // permission was granted
                    startListeningForLocation();
                } else {
                    binding.content.sendLocationSwitch.setChecked(false);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Opens the submission-error dialog under `RESULT_SUBMISSION_ERROR`: Retry calls
     * `retryPostSubmission`, and Cancel ends the screen with a negative result.
     */
    @Override
    public void onSubmissionError(String message, Throwable error) {
        Logger.exception(error, "onSubmissionError: %s", message);
        if (hasProgressDialog("_progress_dialog")) {
            dismissProgressDialog("_progress_dialog");
        }
        ConfirmDialogFragment confirmDialog = ConfirmDialogFragment.newInstance(
                RESULT_SUBMISSION_ERROR, message);
        confirmDialog.requireArguments().putString("_title",
                getString(StringIds.submission_error_title));
        confirmDialog.requireArguments().putString("_message_2",
                getString(StringIds.retry_message));
        confirmDialog.requireArguments().putString("_positive_text",
                getString(StringIds.retry));
        confirmDialog.requireArguments().putString("_negative_text",
                getString(StringIds.cancel));
        confirmDialog.show(getParentFragmentManager(), "_confirm_dialog");
    }

    /**
     * The id switch happens first so that the directory rename and every following image upload
     * use the server uid. With no images left to send, the completion dialog ends the flow.
     */
    @Override
    public void onSubmissionPosted(Submission submission) {
        Logger.debug("onSubmissionPosted: %s", submission);
        updateSubmissionId(submission.uid);
        if (hasProgressDialog("_progress_dialog")) {
            dismissProgressDialog("_progress_dialog");
        }
        if (getUploadedImageCount() < getImageCount()) {
            postNextImage(itemId);
        } else {
            showMessageDialog(getString(StringIds.submission_complete));
        }
    }

    /**
     * The list is updated only when the manager reports the removal, which keeps it in step with
     * the files on disk.
     */
    @Override
    public void onRemoveImage(GalleryImage image) {
        Logger.debug("onRemoveImage: %s", image);
        try {
            boolean success = this.images.remove(image);
            if (success) {
                imageGrid.notifyDataSetChanged();
            }
        } finally {
            setFabVisible(true);
        }
    }

    /**
     * Ends the upload loop when the uploaded count reaches the total: the progress dialog is
     * closed and the completion message is shown. Otherwise it posts the next image.
     */
    @Override
    public void onImagePosted(GalleryImage image) {
        Logger.debug("onImagePosted: %s", image);
        if (getUploadedImageCount() >= getImageCount()) {
            dismissProgressDialog("_progress_dialog");
            showMessageDialog(getString(StringIds.submission_complete));
        } else {
            postNextImage(itemId);
        }
    }
}
