/*
 * Binds an image-crop layout: a CanHub CropImageView, a controls ConstraintLayout, an overlay
 * FrameLayout and five ImageButtons are looked up under one root and kept in final public fields.
 * inflate creates the tree from LayoutIds2.cropImageLayout and passes its root to bind. bind
 * checks the children in a fixed order and throws a NullPointerException naming the first missing
 * id. It casts the root to ConstraintLayout only after every lookup succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.canhub.cropper.CropImageView;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class CropImageBinding {

    /**
     * Exposed through getRoot; it is the root bind received, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final ImageButton backButton;

    public final ImageButton cropButton;

    public final ConstraintLayout controlsLayout;

    public final CropImageView cropImageView;

    public final ImageButton rotateButton;

    public final FrameLayout overlayFrame;

    public final ImageButton aspectButton;

    public final ImageButton resetButton;

    /**
     * Parameters map to fields by position, not by name. closeButton fills backButton, saveButton
     * fills cropButton, cropView fills cropImageView and flipButton fills aspectButton. Reordering
     * the ImageButton arguments in bind would silently swap views of the same type.
     */
    private CropImageBinding(ConstraintLayout rootView,  ImageButton closeButton,  ImageButton saveButton,  ConstraintLayout controlsLayout,  CropImageView cropView,  ImageButton rotateButton,  FrameLayout overlayFrame,  ImageButton flipButton,  ImageButton resetButton) {
        this.rootView = rootView;
        this.backButton = closeButton;
        this.cropButton = saveButton;
        this.controlsLayout = controlsLayout;
        this.cropImageView = cropView;
        this.rotateButton = rotateButton;
        this.overlayFrame = overlayFrame;
        this.aspectButton = flipButton;
        this.resetButton = resetButton;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A true shouldAttach needs a non-null parent, as addView is called on it directly.
     */
    public static CropImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean shouldAttach) {
        View rootView = inflater.inflate(LayoutIds2.cropImageLayout, parent, false);
        if (shouldAttach) parent.addView(rootView);
        return bind(rootView);
    }

    public static CropImageBinding bind(View rootView) {
        // Locals use the constructor's parameter names while the ids use the button_ names; which
        // field each lands in is fixed by argument position.
        ImageButton closeButton = ViewFinder.find(rootView, ViewIds.button_back);
        if (closeButton == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.button_back);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        ImageButton saveButton = ViewFinder.find(rootView, ViewIds.button_crop);
        if (saveButton == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.button_crop);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // containerId is read as a ConstraintLayout here, as in ConstraintControlsBinding, but as
        // a FrameLayout in ButtonImageBinding.
        ConstraintLayout controlsLayout = ViewFinder.find(rootView, ViewIds.containerId);
        if (controlsLayout == null) {
            String missingId = rootView.getResources().getResourceName( ViewIds.containerId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The view under cropViewId must be a CropImageView from the com.canhub.cropper package.
        CropImageView cropView = ViewFinder.find(rootView, ViewIds.cropViewId);
        if (cropView == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.cropViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        ImageButton rotateButton = ViewFinder.find(rootView, ViewIds.button_rotate);
        if (rotateButton == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.button_rotate);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // frameId fills overlayFrame here; other bindings in this package store the same id under
        // other field names.
        FrameLayout overlayFrame = ViewFinder.find(rootView, ViewIds.frameId);
        if (overlayFrame == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.frameId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Uses button_aspect, the id ImageCropFragment checks on a click, not the camera's flipButtonId.
        ImageButton flipButton = ViewFinder.find(rootView, ViewIds.button_aspect);
        if (flipButton == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.button_aspect);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // resetButton is the last lookup, so its absence surfaces only when all seven earlier
        // views exist.
        ImageButton resetButton = ViewFinder.find(rootView, ViewIds.button_reset);
        if (resetButton == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.button_reset);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The argument order here must follow the constructor's parameter order, since five
        // arguments share the ImageButton type.
        return new CropImageBinding((ConstraintLayout)rootView, closeButton, saveButton, controlsLayout, cropView, rotateButton, overlayFrame, flipButton, resetButton);
    }
}
