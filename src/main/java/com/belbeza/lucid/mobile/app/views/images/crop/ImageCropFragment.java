/*
 * Loads the image named by the fragment's URI argument into a crop view and lets the user pick an
 * aspect ratio, rotate and reset. It then saves the crop as JPEG over that same URI, has it
 * media-scanned and finishes the activity with a result. The whole-image rect captured when
 * loading completes is the baseline: any other crop rect or a nonzero rotation counts as a change,
 * and back then asks for confirmation through a dialog with request code 3000 instead of leaving.
 * The presenter is created once in onCreate but attached only between onViewCreated and
 * onDestroyView.
 */
package com.belbeza.lucid.mobile.app.views.images.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import base.BaseFragment;

import com.canhub.cropper.CropImageView;
import com.belbeza.lucid.mobile.app.views.menu.model.ActionMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;

import app.ui.binding.CropImageBinding;

import app.dialogs.ConfirmDialogFragment;

import mobile.util.FilePathUtils;

import imagecrop.ImageArgs;
import imagecrop.ImageCropPresenter;
import imagecrop.ImageCropView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import listeners.LoadListener;
import listeners.ResultListener;
import listeners.ResultListener2;

import logging.Logger;

import menu.ui.MenuDialogFragment;
import menu.ui.MenuItemListener;

import app.core.StringIds;
import app.core.ViewIds;

import helpers.DialogUtils;

public class ImageCropFragment extends BaseFragment implements ImageCropView, ResultListener, ResultListener2, MenuItemListener, LoadListener {

    private CropImageBinding binding;
    private ImageCropPresenter presenter;

    private ImageArgs imageArgs;

    private Uri imageUri;
    /**
     * Set when the image finishes loading; isCropChanged and resetControls both treat it as the
     * uncropped state.
     */
    private Rect wholeImageRect;

    private void hideBottomMenu() {
        Logger.d("hideBottomMenu...");
        // Uses the same tag that showAspectMenu shows the menu under.
        DialogUtils.dismissDialog(getParentFragmentManager(), "_bottom_menu");
    }

    private boolean isCropChanged() {
        Logger.d("wholeImageRect: %s", this.wholeImageRect);
        Logger.d("cropRect: %s", this.binding.cropImageView.getCropRect());
        Logger.d("rotatedDegrees: %d", this.binding.cropImageView.getRotatedDegrees());

        // A different crop rect counts as a change before rotation is checked; with an untouched
        // rect and 0 degrees the result is false and back leaves without a dialog.
        if (!this.binding.cropImageView.getCropRect().equals(this.wholeImageRect)) {
            return true;
        }
        return this.binding.cropImageView.getRotatedDegrees() != 0;
    }

    private void onImageLoaded(CropImageView cropImageView, Uri uri, Exception exception) {
        this.wholeImageRect = this.binding.cropImageView.getWholeImageRect();
    }

    private void onCropComplete(CropImageView cropImageView, CropImageView.CropResult cropResult) {
        Logger.d("OnCropImageComplete, result: %s", cropResult);
        // The output is scanned whenever a URI came back, even if an error is also set.
        if (cropResult.getUriContent() != null) {
            scanMediaFile(cropResult.getUriContent());
        }
        if (cropResult.getError() == null) {
            // Without an error the caller gets RESULT_OK with the cropped URI as data; with one it
            // gets result code 1, and the activity finishes in both cases.
            requireActivity().setResult(Activity.RESULT_OK, new Intent().setData(cropResult.getUriContent()));
        } else {
            requireActivity().setResult(1);
        }
        requireActivity().finish();
    }

    private static void onMediaScanned(String path, Uri scannedUri) {
        Logger.d("photo scanned into store: %s", scannedUri);
    }

    private void scanMediaFile(Uri uri) {
        Logger.d("scanMediaFile: %s", uri);

        // Below Android N the scan broadcast is sent as well; the MediaScannerConnection scan
        // below runs on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(uri);
            requireActivity().sendBroadcast(scanIntent);
        }

        // Treats the URI's path as a filesystem path; the MIME type comes from its extension, so a
        // jpg extension gives image/jpeg.
        String path = new File(uri.getPath()).getAbsolutePath();
        String extension = FilePathUtils.getExtension(path);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        MediaScannerConnection.scanFile(requireContext(), new String[]{path}, new String[]{mimeType},
            (p, u) -> onMediaScanned(p, u));
    }

    @Override
    public void onItemClick(int position, BaseMenuItem menuItem) {
        Logger.d("onMenuItemSelected, position: %s", position);
        // Only view type 1 items are handled, and they are cast to ActionMenuItem; the bottom menu
        // is dismissed before the ratio is applied.
        if (menuItem.getViewType() != 1) {
            return;
        }
        hideBottomMenu();
        ActionMenuItem actionMenuItem = (ActionMenuItem) menuItem;

        if (actionMenuItem.getActionId() == ViewIds.action_aspect_original) {
            // Original removes any fixed ratio so the crop can be sized freely; the other ids map
            // to fixed width:height pairs, e.g. the 16:9 item calls setAspectRatio(16, 9).
            binding.cropImageView.clearAspectRatio();
        }

        // square menu items
        else if (actionMenuItem.getActionId() == ViewIds.action_aspect_square) {
            binding.cropImageView.setAspectRatio(1,1);
        } else if (actionMenuItem.getActionId() == ViewIds.action_aspect_5_4) {
            binding.cropImageView.setAspectRatio(5, 4);
        } else if (actionMenuItem.getActionId() == ViewIds.action_aspect_4_3) {
            binding.cropImageView.setAspectRatio(4, 3);
        } else if (actionMenuItem.getActionId() == ViewIds.action_aspect_3_2) {
            binding.cropImageView.setAspectRatio(3, 2);
        } else if (actionMenuItem.getActionId() == ViewIds.action_aspect_16_9) {
            binding.cropImageView.setAspectRatio(16, 9);
        }
    }

    public void showDiscardChangesDialog() {
        Logger.d("showDiscardChangesDialog...");

        // onDialogResult matches request code 3000; title and button texts are added to the
        // argument bundle that newInstance created, before the dialog is shown.
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(3000, getString(StringIds.discard_changes_message));
        dialog.requireArguments().putString("_title", getString(StringIds.discard_changes_title));
        dialog.requireArguments().putString("_positive_text", getString(StringIds.positive_button_text));
        dialog.requireArguments().putString("_negative_text", getString(StringIds.negative_button_text));
        dialog.show(getParentFragmentManager(), "_dialog_confirm");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are parsed and the presenter is created once here, so both survive the view
        // being destroyed and recreated.
        this.imageArgs = ImageArgs.from(requireArguments());
        this.presenter = new ImageCropPresenter();
    }

    @Override
    public boolean onBackRequested() {
        // Returning true tells the hosting activity the press was handled, so it skips its default
        // back handling.
        if (this.isCropChanged()) {
            showDiscardChangesDialog();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework adds the returned root to the
        // container.
        this.binding = CropImageBinding.inflate(layoutInflater, viewGroup, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // detach view from presenter
        this.presenter.detachView();

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attached first so presenter callbacks have a view, and matched by detachView in
        // onDestroyView.
        this.presenter.attachView(this);

        this.binding.cropImageView.setAutoZoomEnabled(true);

        // Both listeners are set before setImageUriAsync below, so the load-complete callback that
        // records wholeImageRect is in place when loading finishes.
        this.binding.cropImageView.setOnSetImageUriCompleteListener((cropImageView, uri, exception) -> this.onImageLoaded(cropImageView, uri, exception));
        this.binding.cropImageView.setOnCropImageCompleteListener((cropImageView, cropResult) -> this.onCropComplete(cropImageView, cropResult));

        this.binding.backButton.setOnClickListener(this::onViewClicked);
        this.binding.cropButton.setOnClickListener(this::onViewClicked);
        this.binding.aspectButton.setOnClickListener(this::onViewClicked);
        this.binding.rotateButton.setOnClickListener(this::onViewClicked);
        this.binding.resetButton.setOnClickListener(this::onViewClicked);

        // Starts as Uri.EMPTY and is replaced only when the arguments carry a URI string.
        this.imageUri = Uri.EMPTY;
        if (this.imageArgs.getUri() != null) {
            this.imageUri = Uri.parse(this.imageArgs.getUri());
        }
        Logger.d("imageUri: %s", this.imageUri);
        // finish() does not return early, so return here and skip setImageUriAsync for the empty URI.
        if (this.imageUri == null || this.imageUri == Uri.EMPTY) {
            requireActivity().finish();
            return;
        }
        binding.cropImageView.setImageUriAsync(this.imageUri);
    }

    @Override
    public void onRotate(int degrees) {
        Logger.d("onRotate, rotation: %d", degrees);
        // Applies a rotation to the crop view; the rotate button asks the presenter for -90 rather
        // than calling this directly.
        this.binding.cropImageView.rotateImage(degrees);
    }

    public void cropImage() {
        Logger.d("cropImage...");
        // JPEG at quality 90 with zero request size and RequestSizeOptions.NONE, written to
        // imageUri so the crop replaces the source; completion arrives in onCropComplete.
        this.binding.cropImageView.croppedImageAsync(Bitmap.CompressFormat.JPEG, 90, 0, 0, CropImageView.RequestSizeOptions.NONE, imageUri);
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Serializable serializable) {
        // Only a confirmed discard (3000 with RESULT_OK) cancels and finishes; any other answer
        // leaves editing open.
        if (3000 == requestCode && Activity.RESULT_OK == resultCode) {
            requireActivity().setResult(Activity.RESULT_CANCELED);
            requireActivity().finish();
        }
    }

    /**
     * Restores the original rotation and crop rect.
     */
    public void resetControls() {
        Logger.d("resetControls...");
        // Also clears any fixed aspect ratio, then applies the rect recorded at load time.
        binding.cropImageView.setRotatedDegrees(0);
        binding.cropImageView.clearAspectRatio();
        binding.cropImageView.setCropRect(wholeImageRect);
    }

    public void showAspectMenu() {
        Logger.d("showAspectMenu...");
        ArrayList<BaseMenuItem> menuItems = new ArrayList<>();
        // Each action id here has a matching branch in onItemClick; the choice comes back through
        // the hosting activity, which forwards menu clicks to this fragment.
        menuItems.add(new ActionMenuItem(ViewIds.action_aspect_original, "Original"));
        menuItems.add(new ActionMenuItem(ViewIds.action_aspect_square, "Square"));
        menuItems.add(new ActionMenuItem(ViewIds.action_aspect_5_4, "5:4"));
        menuItems.add(new ActionMenuItem(ViewIds.action_aspect_4_3, "4:3"));
        menuItems.add(new ActionMenuItem(ViewIds.action_aspect_3_2, "3:2"));
        menuItems.add(new ActionMenuItem(ViewIds.action_aspect_16_9, "16:9"));
        Bundle args = new Bundle();
        args.putParcelableArrayList("_menu_items", menuItems);
        MenuDialogFragment fragment = new MenuDialogFragment();
        fragment.setArguments(args);
        fragment.show(getParentFragmentManager(), "_bottom_menu");
    }

    @Override
    public void onViewClicked(View view) {
        Logger.d("onViewClicked...");

        if (view.getId() == ViewIds.button_back) {
            // Routes through the activity so onBackRequested can still stop the exit.
            requireActivity().onBackPressed();
        } else if (view.getId() == ViewIds.button_crop) {
            cropImage();
        }

        // handle tool actions directly
        if (view.getId() == ViewIds.button_aspect) {
            showAspectMenu();
        } else if (view.getId() == ViewIds.button_rotate) {
            // Each tap requests -90 degrees from the presenter; reset returns rotation to 0.
            presenter.rotate(-90);
        } else if (view.getId() == ViewIds.button_reset) {
            resetControls();
        }
    }
}
