/*
 * Binds a layout whose eight required children are looked up by id under one root and kept in
 * final public fields. They are a CameraX PreviewView, a nested ConstraintLayout, a FrameLayout
 * and five ImageButtons. inflate creates the tree from LayoutIds2.constraintControlsLayout and
 * passes its root to bind. bind checks each child in field order and throws a NullPointerException
 * naming the first missing id. Only after every lookup succeeds is the root cast to
 * ConstraintLayout and the binding built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class ConstraintControlsBinding {

    /**
     * Private, and reached through getRoot; it is the same view bind received, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final ImageButton backButton;

    public final ImageButton switchButton;

    public final ConstraintLayout controlsLayout;

    public final ImageButton shutterButton;

    public final ImageButton galleryButton;

    public final ImageButton flipButton;

    public final FrameLayout overlayLayout;

    public final PreviewView previewView;

    private ConstraintControlsBinding(ConstraintLayout rootView, ImageButton backButton,  ImageButton switchButton, ConstraintLayout controlsLayout, ImageButton shutterButton,
             ImageButton galleryButton,  ImageButton flipButton, FrameLayout overlayLayout, PreviewView previewView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.switchButton = switchButton;
        this.controlsLayout = controlsLayout;
        this.shutterButton = shutterButton;
        this.galleryButton = galleryButton;
        this.flipButton = flipButton;
        this.overlayLayout = overlayLayout;
        this.previewView = previewView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * When shouldAttach is true, parent must not be null, since addView is called on it directly.
     */
    public static ConstraintControlsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean shouldAttach) {
        // Inflating with attachToRoot false returns the new root rather than parent, so bind
        // searches the right subtree; attaching is done by the flag check below instead.
        View rootView = inflater.inflate(LayoutIds2.constraintControlsLayout, parent, false);
        if (shouldAttach) parent.addView(rootView);
        return bind(rootView);
    }

    public static ConstraintControlsBinding bind( View rootView) {
        // On a null lookup the id is resolved to its resource name just for the exception text.
        // The throw ends bind, so the remaining children are not searched.
        ImageButton backButton = ViewFinder.find(rootView, ViewIds.backButtonId);
        if (backButton == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.backButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        ImageButton switchButton = ViewFinder.find(rootView, ViewIds.switchButtonId);
        if (switchButton == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.switchButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // containerId is read as a ConstraintLayout here, while ButtonImageBinding reads the same
        // id constant as a FrameLayout. The declared type must match what this particular layout
        // places under that id.
        ConstraintLayout controlsLayout = ViewFinder.find(rootView, ViewIds.containerId);
        if (controlsLayout == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.containerId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        ImageButton shutterButton = ViewFinder.find(rootView, ViewIds.shutterButtonId);
        if (shutterButton == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.shutterButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        ImageButton galleryButton = ViewFinder.find(rootView, ViewIds.galleryButtonId);
        if (galleryButton == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.galleryButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        ImageButton flipButton = ViewFinder.find(rootView, ViewIds.flipButtonId);
        if (flipButton == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.flipButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // frameId is reused across several layouts in this package; here it fills overlayLayout.
        FrameLayout overlayLayout = ViewFinder.find(rootView, ViewIds.frameId);
        if (overlayLayout == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.frameId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The PreviewView is the last child checked, so its absence is reported only when all
        // seven earlier lookups succeeded.
        PreviewView previewView = ViewFinder.find(rootView, ViewIds.previewViewId);
        if (previewView == null) {
            String missingId = rootView.getResources().getResourceName( ViewIds.previewViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast last. A root that is not a ConstraintLayout fails with
        // ClassCastException rather than the missing-view message.
        return new ConstraintControlsBinding((ConstraintLayout)rootView, backButton,  switchButton, controlsLayout, shutterButton,
                 galleryButton, flipButton, overlayLayout, previewView);
    }
}
