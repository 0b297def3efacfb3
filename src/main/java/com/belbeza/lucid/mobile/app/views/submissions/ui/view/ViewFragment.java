/*
 * Shows one stored submission in detail and takes it through posting, submission first and then
 * its images one at a time. onViewCreated attaches the fragment to a SubmissionPresenter and asks
 * it to load the submission named by the "uid" navigation argument; onLoadSubmission binds it and
 * offers posting if it has no submit date. onSubmissionPosted copies the returned uid and date,
 * renames the local image folder to match, and starts the image chain, and each onImagePosted
 * posts the next unposted image until the posted count reaches the image count. Dialog answers
 * come back through onDialogResult keyed by the request-code constants, and each error dialog
 * offers a retry of the step that failed.
 */
package com.belbeza.lucid.mobile.app.views.submissions.ui.view;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.transition.Transition;
import androidx.transition.TransitionInflater;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belbeza.lucid.mobile.app.ui.ImageGalleryActivity;
import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.location.LocationActivity;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.belbeza.lucid.mobile.core.model.Image;

import base.BaseFragment;

import app.ui.data.DataSource;

import app.ui.binding.DetailScreenBinding;

import app.dialogs.ActionDialogFragment;
import app.dialogs.ConfirmDialogFragment;

import mobile.util.FileUtils;

import app.ui.gallery.ImageGridAdapter;

import injection.Injector;

import listeners.ResultListener;
import listeners.LoadListener;

import logging.Logger;

import app.core.IntegerIds;
import app.core.MenuIds;
import app.core.StringIds;
import app.core.ViewIds;

import storage.StorageUtils;

import submissiondetail.SubmissionPresenter;
import submissiondetail.SubmissionView;
import app.submissions2.ViewFragmentArgs;

import submissions.SubmissionFiles;

import app.support.TimeUtils;
import app.support.ViewUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ViewFragment extends BaseFragment implements SubmissionView, OnMapReadyCallback, ResultListener, LoadListener {
    /**
     * Types passed to showProgressDialog to choose the progress message.
     */
    private static final int POST_SUBMISSION_DIALOG = 1001;
    private static final int POST_IMAGE_DIALOG = 1002;

    /**
     * Request codes for dialogs whose answers come back through onDialogResult, where each selects
     * its follow-up action.
     */
    private static final int MESSAGE_DIALOG = 3000;
    private static final int CONFIRM_DELETE = 3001;
    private static final int CONFIRM_POST_DIALOG = 3002;
    private static final int POST_REMAINING_DIALOG = 3003;
    private static final int SUBMISSION_ERROR_DIALOG = 3004;
    private static final int IMAGE_ERROR_DIALOG = 3005;

    private final boolean allowPost = true;
    private final boolean allowDelete = false;

    private DetailScreenBinding binding;
    private ImageGridAdapter imageAdapter;

    private GoogleMap map;
    private SubmissionPresenter presenter;

    private Submission submission;
    /**
     * The submission's images, filled by onLoadImages and read by the grid adapter through the
     * DataSource set in onCreate; an image with a null uid counts as not yet posted.
     */
    private List<GalleryImage> images = new ArrayList<>();

    /**
     * Uses the platform move transition for shared elements but leaves the toolbar out of it.
     */
    private void setupTransition() {
        Transition transition = TransitionInflater
                .from(requireContext())
                .inflateTransition(android.R.transition.move);

        transition.excludeTarget(binding.toolbar, true);

        setSharedElementEnterTransition(transition);
    }

    private void showMessageDialog(String message) {
        // Closes any open progress dialog first, so the message takes its place.
        if(isDialogShowing("_progress_dialog")) {
            dismissDialog("_progress_dialog");
        }

        ActionDialogFragment messageFragment = ActionDialogFragment.newInstance(MESSAGE_DIALOG, message);

        // The label is added to the arguments the factory created, before show, so the dialog has
        // it when it is built.
        messageFragment.requireArguments().putString("_positive_text", getString(StringIds.messageDialogPositive));

        messageFragment.show(getParentFragmentManager(), "_message_dialog");
    }

    private void updateMap() {
        // The map and the submission each arrive asynchronously, so this is called from both
        // onMapReady and bindSubmission and only acts once both are present.
        if(map == null) return;

        if(submission != null && submission.hasLocation()) {
            LatLng markerLatLng = new LatLng(submission.latitude, submission.longitude);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(markerLatLng);
            // defaultMarker takes a hue in degrees, and newLatLngZoom takes a map zoom level.
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210));
            map.addMarker(markerOptions);

            map.moveCamera(CameraUpdateFactory.newLatLngZoom(markerLatLng, 13));
        }
    }

    private void updateMenu() {
        // Reset action bar menu
        binding.toolbar.getMenu().clear();
        // The delete menu appears only after a submission is loaded, since deletion needs its uid.
        if(submission != null) {
            // Inflate action bar menu
            binding.toolbar.inflateMenu(MenuIds.submissionMenu);
        }
    }

    /**
     * Applies the uid and submit date returned by a successful post, then moves the on-disk folder
     * to match, so later getSubmissionDir lookups and the adapter filter find the images under the
     * new uid.
     */
    private void updateSubmission(Submission updatedSubmission) {
        Logger.debug("updateSubmission: %s", updatedSubmission);

        // Must be read before the uid is overwritten; afterwards getSubmissionDir would already
        // return the new location.
        File currentDir = getSubmissionDir(submission.uid);

        submission.uid = updatedSubmission.uid;
        submission.submitDate = updatedSubmission.submitDate;

        File updatedDir = getSubmissionDir(updatedSubmission.uid);

        // Rename submission dir: submissions/{old uid} => submissions/{uid}
        if(!FileUtils.fileExists(updatedDir)) {
            // Renamed only when nothing exists under the new uid yet, so an existing directory
            // there is left as it is.
            currentDir.renameTo(updatedDir);
        }

        // Update gallery images filter text
        imageAdapter.setFilterText(Uri.fromFile(updatedDir).toString());
    }

    /**
     * Fills the header and gives each header view a transition name of the uid plus a suffix; for
     * example uid "abc" gives "abc_speciesName", matching the names set in onViewCreated. It ends
     * by starting the enter transition that onCreateView postponed, so the screen appears once the
     * data is bound.
     */
    private void bindSubmission(Submission submission) {
        binding.headerSection.container.setTransitionName(submission.uid + "_container");

        binding.headerSection.speciesNameText.setText(submission.species);
        binding.headerSection.speciesNameText.setTransitionName(submission.uid + "_speciesName");

        binding.headerSection.messageText.setText(submission.message);
        binding.headerSection.messageText.setTransitionName(submission.uid + "_message");

        // A null submit date marks the submission as not posted; onLoadSubmission uses the same
        // check to offer posting.
        if(submission.submitDate != null) {
            String postedMessage = String.format("Posted %s",
                    TimeUtils.getTimeAgoFor(submission.submitDate));
            binding.headerSection.submitDateText.setText(postedMessage);
        } else {
            binding.headerSection.submitDateText.setText(getString(StringIds.notPosted));
        }
        binding.headerSection.submitDateText.setTransitionName(submission.uid + "_submitDate");

        if(submission.hasContact()) {
            String contactMessage = String.format("%s (%s)", submission.contactName, submission.contactEmail);
            binding.headerSection.contactText.setText(contactMessage);

            setContactVisible(true);
        } else {
            setContactVisible(false);
        }

        if(submission.hasLocation()) {
            updateMap();
            // %.5f keeps five decimals, so 51.5074 prints as 51.50740.
            String locationMessage = String.format("Location %.5f, %.5f",
                    submission.latitude, submission.longitude);
            binding.headerSection.locationText.setText(locationMessage);

            setLocationVisible(true);
        } else {
            setLocationVisible(false);
        }

        startPostponedEnterTransition();
    }

    /**
     * Builds gallery entries pointing at local files: each image's filename is resolved inside the
     * submission's current folder and turned into a file URI, and uid, caption and size are copied
     * over. The list and the starting index go to ImageGalleryActivity as extras.
     */
    private void openImageGallery(int position) {
        Logger.debug("onImageSelected: %d", position);

        ArrayList<GalleryImage> galleryImages = new ArrayList<>();
        for(GalleryImage galleryImage: images) {
            File imageFile = new File(getSubmissionDir(submission.uid), galleryImage.getFilename());
            GalleryImage localImage = new GalleryImage(Uri.fromFile(imageFile).toString());
            localImage.setUid(galleryImage.getUid());
            localImage.setCaption(galleryImage.getCaption());
            localImage.setSize(galleryImage.getSize());
            galleryImages.add(localImage);
        }

        Intent intent = new Intent(requireContext(), ImageGalleryActivity.class);

        intent.putParcelableArrayListExtra("_gallery_images", galleryImages);
        intent.putExtra("_gallery_index", position);

        requireActivity().startActivity(intent);
    }

    private File getSubmissionDir(String uid) {
        // Images live per submission in a folder named after the uid under a "submissions" folder
        // from StorageUtils, which is why updateSubmission renames it when the uid changes.
        File submissionsDir = StorageUtils.getDir(requireContext(), "submissions");
        return new File(submissionsDir, uid);
    }

    /**
     * The tapped map position is not used; the location screen receives the submission's own
     * coordinates as "_marker_location".
     */
    private void openLocation(LatLng markerLatLng) {
        if(submission != null && submission.hasLocation()) {
            LatLng submissionLatLng = new LatLng(submission.latitude, submission.longitude);

            Intent intent = new Intent(requireActivity(), LocationActivity.class);

            intent.putExtra("_marker_location", submissionLatLng);

            startActivity(intent);
        }
    }

    /**
     * Only the delete item is handled here; returning false leaves other items unhandled by this
     * listener.
     */
    private boolean onMenuItemClick(MenuItem menuItem) {
        if(menuItem.getItemId() == ViewIds.actionDelete) {
            confirmDeleteSubmission();
            return true;
        }
        return false;
    }

    /**
     * Collects the images with no uid and posts only the first, passing the submission uid as
     * filter along with the file from SubmissionFiles. The others follow one by one, because
     * onImagePosted calls back here. The progress dialog is shown before the call, so its count
     * reflects the images already posted.
     */
    private void postImages(String filter) {
        Logger.debug("postImages...");

        List<GalleryImage> unpostedImages = new ArrayList<>();

        for(GalleryImage image: images) {
            if(image.getUid() == null) {
                unpostedImages.add(image);
            }
        }

        // Post new images
        showProgressDialog(POST_IMAGE_DIALOG);

        // Post first unposted image
        presenter.postImage(filter,
                SubmissionFiles.submissionFile(filter),
                unpostedImages.get(0));
    }

    private void postSubmission() {
        Logger.debug("postSubmission...");
        // Post new submission
        showProgressDialog(POST_SUBMISSION_DIALOG);
        // The result arrives in onSubmissionPosted, or in onSubmissionError on failure.
        presenter.postSubmission(submission);
    }

    // Contact details stay hidden whatever is passed
    public void setContactVisible(boolean isVisible) {
        binding.headerSection.contactContainer.setVisibility(View.GONE);
    }

    public void setImagesVisible(boolean isVisible) {
        int containerVisibility = (isVisible)?View.VISIBLE :View.GONE;
        binding.headerSection.imagesContainer.setVisibility(containerVisibility);
    }

    public void setLocationVisible(boolean isVisible) {
        int containerVisibility = (isVisible)?View.VISIBLE :View.GONE;
        binding.headerSection.locationContainer.setVisibility(containerVisibility);
    }

    /**
     * A positive answer arrives in onDialogResult as CONFIRM_POST_DIALOG and calls postSubmission.
     */
    public void showConfirmPostDialog() {
        String confirmMessage = getString(StringIds.confirmPostMessage);
        ConfirmDialogFragment messageFragment = ConfirmDialogFragment.newInstance(CONFIRM_POST_DIALOG, confirmMessage);

        messageFragment.requireArguments().putString("_positive_text", getString(StringIds.confirmPostPositive));
        messageFragment.requireArguments().putString("_negative_text", getString(StringIds.cancel));

        messageFragment.show(getParentFragmentManager(), "_confirm_dialog");
    }

    /**
     * Replaces the image list with the loaded one and points the adapter filter at the submission
     * folder's URI. For a submission that already has a submit date, any image without a uid
     * brings up the post-remaining prompt. The finally block sets the images section visibility
     * from the list size even if an earlier step throws.
     */
    @Override
    public void onLoadImages(List galleryImages) {
        boolean isImagesVisible = false;
        try {
            images.clear();
            images.addAll(galleryImages);

            imageAdapter.setFilterText(Uri.fromFile(getSubmissionDir(submission.uid)).toString());
            imageAdapter.notifyDataSetChanged();

            if(submission.submitDate != null) {
                if(getPostedImageCount() < getImageCount()) {
                    // Images exist that have not been posted
                    showPostRemainingDialog();
                }
            }
        } finally {
            isImagesVisible = (images.size() > 0);
            setImagesVisible(isImagesVisible);
        }
    }

    public void showProgressDialog(int type) {
        String message;

        if(POST_SUBMISSION_DIALOG == type) {
            message = getString(StringIds.postingSubmission);
        } else if(POST_IMAGE_DIALOG == type) {
            // Counts the image about to be posted: with 2 of 5 already posted, the message is
            // formatted with 3 and 5.
            int uploadCount = getPostedImageCount();
            message = getString(StringIds.postingImage, uploadCount + 1, getImageCount());
        } else {
            // Any other type shows no progress at all.
            return;
        }

        showProgress(message);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Logger.debug("onMapReady...");

        map = googleMap;

        // Built-in map controls are turned off; a tap on the map opens the full location screen
        // instead.
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);

        map.setOnMapClickListener((markerLatLng) -> {
            openLocation(markerLatLng);
        });

        // Covers the case where the submission was bound before the map was ready.
        updateMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = Injector.getInstance().getSubmissionPresenter();

        imageAdapter = new ImageGridAdapter(requireActivity(), Glide.with(this));
        // The adapter reads this fragment's images list directly through this source, so changes
        // to the list need notifyDataSetChanged, as onLoadImages does.
        imageAdapter.setPrimarySource(new DataSource() {
            @Override
            public Image getDataItemAt(int i) {
                return (Image) images.get(i);
            }

            @Override
            public int getDataCount() {
                return images.size();
            }
        });
        imageAdapter.setViewClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(presenter.isViewAttached()) {
            presenter.detachView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DetailScreenBinding.inflate(inflater, container, false);

        // The number of grid columns comes from an integer resource.
        int spanCount = getResources().getInteger(IntegerIds.imageGridColumns);
        binding.headerSection.imagesRecyclerView.setLayoutManager(new GridLayoutManager(this.requireActivity(), spanCount));
        binding.headerSection.imagesRecyclerView.setAdapter(imageAdapter);

        TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)
            .excludeTarget(binding.toolbar, true);

        setupTransition();

        // Hide view till enter transition completes
        postponeEnterTransition();

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Links the toolbar to the nav controller so it shows the up arrow and handles its clicks.
        NavController navController = Navigation.findNavController(requireActivity(), ViewIds.contentContainer);
        NavigationUI.setupWithNavController(binding.toolbar, navController);

        binding.appBar.bringToFront();
        binding.toolbar.setTitle(StringIds.submissionDetailsTitle);

        // Attach callback for action bar items
        binding.toolbar.setOnMenuItemClickListener(menuItem -> onMenuItemClick(menuItem));

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        if(mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        // Images stay hidden until onLoadImages finds some; the location section is shown until
        // bindSubmission decides from the data.
        setImagesVisible(false);
        setLocationVisible(true);
        setContactVisible(true);

        // Set transition name
        String submissionUid = ViewFragmentArgs.fromBundle(requireArguments()).getUid();

        // Apply the transition name before the submission is loaded
        binding.headerSection.speciesNameText.setTransitionName(submissionUid + "_speciesName");
        binding.headerSection.messageText.setTransitionName(submissionUid + "_message");
        binding.headerSection.submitDateText.setTransitionName(submissionUid + "_submitDate");

        // Attached before loading so the presenter has a view to deliver onLoadSubmission to.
        presenter.attachView(this);

        // Load submission => onLoadSubmission
        presenter.loadSubmission(submissionUid);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Attaches only when not already attached, so it does not repeat the attach done in
        // onViewCreated.
        if(!presenter.isViewAttached()) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onLoadSubmission(Submission submission) {
        Logger.debug("onLoadSubmisssion: %s", submission);

        this.submission = submission;
        bindSubmission(this.submission);
        updateMenu();

        // A submission without a submit date is offered for posting as soon as it loads.
        if(this.submission.submitDate == null) {
            showConfirmPostDialog();
        }
    }

    @Override
    public void onSubmissionError(String message, Throwable t) {
        // Closes any progress dialog and offers a retry; a positive answer reruns postSubmission
        // through onDialogResult. The postponed enter transition is started here as well, so a
        // failed load does not leave the screen hidden.
        Logger.error(t, "onSubmissionError: %s", message);

        if(isDialogShowing("_progress_dialog")) {
            dismissDialog("_progress_dialog");
        }

        // Show dialog
        ConfirmDialogFragment messageFragment = ConfirmDialogFragment.newInstance(SUBMISSION_ERROR_DIALOG, message);

        messageFragment.requireArguments().putString("_title", getString(StringIds.submissionErrorTitle));
        messageFragment.requireArguments().putString("_message_2", getString(StringIds.retryPrompt));

        messageFragment.requireArguments().putString("_positive_text", getString(StringIds.retryButton));
        messageFragment.requireArguments().putString("_negative_text", getString(StringIds.cancel));

        messageFragment.show(getParentFragmentManager(), "_confirm_dialog");

        startPostponedEnterTransition();
    }

    @Override
    public void onDeleteSubmission() {
        Logger.debug("onDeleteSubmission...");
        // After deletion the screen returns to the previous destination.
        Navigation
                .findNavController(requireActivity(), ViewIds.contentContainer)
                .navigateUp();
    }

    @Override
    public void onImagePosted(GalleryImage image) {
        Logger.debug("onImagePosted: %s", image);

        // Finishes once the posted count reaches the image count and shows the completion message,
        // whose result reloads the submission; otherwise the chain continues with the next
        // unposted image.
        if (getPostedImageCount() >= getImageCount()) {
            // All images have been posted
            // Close Progress Dialog
            dismissDialog("_progress_dialog");
            showMessageDialog(getString(StringIds.postComplete));
            return;
        }

        // Post next unposted image
        postImages(submission.uid);
    }

    @Override
    public void onImageError(String message, Throwable t) {
        Logger.error(t, "onImageError: %s", message);

        // Same pattern as onSubmissionError, except that a positive answer retries postImages and
        // the enter transition is left alone.
        if(isDialogShowing("_progress_dialog")) {
            dismissDialog("_progress_dialog");
        }

        // Show dialog
        ConfirmDialogFragment messageFragment = ConfirmDialogFragment.newInstance(IMAGE_ERROR_DIALOG, message);

        messageFragment.requireArguments().putString("_title", getString(StringIds.imageErrorTitle));
        messageFragment.requireArguments().putString("_message_2", getString(StringIds.retryPrompt));

        messageFragment.requireArguments().putString("_positive_text", getString(StringIds.retryButton));
        messageFragment.requireArguments().putString("_negative_text", getString(StringIds.cancel));

        messageFragment.show(getParentFragmentManager(), "_confirm_dialog");
    }

    @Override
    public void onViewClicked(View v) {
        int id = v.getId();

        // Only image cells are handled; their position tag is the index the gallery opens at.
        if(id == ViewIds.imageLayout) {
            int position = ViewUtils.getTagInt(v, ViewIds.positionTag);
            openImageGallery(position);
        }
    }

    @Override
    public void onDialogResult(int requestType, int resultCode, Serializable data) {
        Logger.debug("onDialogResult, requestCode: %d resultCode: %d", requestType, resultCode);

        // Each request code maps to one follow-up: delete, post the submission, post the remaining
        // images, retry the submission, or retry an image, and each acts only on the positive
        // button. MESSAGE_DIALOG reloads the submission whatever the result, so the screen shows
        // the posted state.
        if(CONFIRM_DELETE == requestType
                && resultCode == Dialog.BUTTON_POSITIVE) {
            presenter.deleteSubmission(submission.uid);
        } else if(CONFIRM_POST_DIALOG == requestType
                && resultCode == Dialog.BUTTON_POSITIVE) {
            postSubmission();
        } else if(POST_REMAINING_DIALOG == requestType
                && resultCode == Dialog.BUTTON_POSITIVE) {
            postImages(submission.uid);
        } else if(SUBMISSION_ERROR_DIALOG == requestType) {
            if(Dialog.BUTTON_POSITIVE != resultCode) return;
            postSubmission();
        } else if(IMAGE_ERROR_DIALOG == requestType) {
            if(Dialog.BUTTON_POSITIVE != resultCode) return;
            postImages(submission.uid);
        } else if(MESSAGE_DIALOG == requestType) {
            presenter.loadSubmission(submission.uid);
        }
    }

    // Show confirmation dialog
    // Affirm that the post should be deleted
    public void confirmDeleteSubmission() {
        Logger.debug("confirmDeleteSubmission...");

        String confirmMessage = getString(StringIds.confirmDeleteMessage);
        // A positive answer arrives as CONFIRM_DELETE and calls deleteSubmission, whose success
        // returns the screen to the previous destination through onDeleteSubmission.
        ConfirmDialogFragment messageFragment = ConfirmDialogFragment.newInstance(CONFIRM_DELETE, confirmMessage);

        messageFragment.requireArguments().putString("_positive_text", getString(StringIds.deleteButton));
        messageFragment.requireArguments().putString("_negative_text", getString(StringIds.cancelDelete));

        messageFragment.show(getParentFragmentManager(), "_confirm_dialog");
    }

    public int getImageCount() {
        return images.size();
    }

    /**
     * A non-null uid is the only mark of a posted image; for example three images with one uid set
     * give 1.
     */
    public int getPostedImageCount() {
        int postedImageCount = 0;
        for(GalleryImage image: images) {
            if(image.getUid() != null) { postedImageCount++; }
        }
        return postedImageCount;
    }

    // Show confirmation dialog
    // Affirm that images are available to be posted
    // Post images on positive response
    public void showPostRemainingDialog() {
        String confirmMessage = getString(StringIds.postRemainingMessage);
        ConfirmDialogFragment messageFragment = ConfirmDialogFragment.newInstance(POST_REMAINING_DIALOG, confirmMessage);

        messageFragment.requireArguments().putString("_positive_text", getString(StringIds.postRemainingPositive));
        messageFragment.requireArguments().putString("_negative_text", getString(StringIds.cancel));

        messageFragment.show(getParentFragmentManager(), "_confirm_dialog");
    }

    @Override
    public void onSubmissionPosted(Submission submission) {
        Logger.debug("onSubmissionPosted: %s", submission);

        // The fields and folder are updated before rebinding, so the header shows the new date and
        // its transition names use the new uid.
        updateSubmission(submission);
        bindSubmission(this.submission);

        if(isDialogShowing("_progress_dialog")) {
            dismissDialog("_progress_dialog");
        }

        // Images still without a uid start the image chain; otherwise posting is complete. The
        // progress dialog is dismissed first, and postImages opens a new one with the image count.
        if (getPostedImageCount() < getImageCount()) {
            // Post Images:
            postImages(this.submission.uid);
        } else {
            showMessageDialog(getString(StringIds.postComplete));
        }
    }
}
