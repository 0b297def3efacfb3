/*
 * Inflates or wraps one layout and resolves five required children by id into final public fields,
 * so callers reach them without repeated lookups. inflate builds the view tree and hands its root
 * to bind. bind looks up each child under that root and throws on the first one missing. Only then
 * does it cast the root to ConstraintLayout and build the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class ButtonImageBinding {

    /**
     * Exposed only through getRoot, typed as the ConstraintLayout that bind casts the root to.
     */
    private final ConstraintLayout rootView;

    public final Button actionButton;

    public final ImageButton iconButton;

    public final FrameLayout leftFrame;

    public final FrameLayout rightFrame;

    public final ImageView iconView;

    private ButtonImageBinding(ConstraintLayout rootView, Button actionButton, ImageButton iconButton, FrameLayout leftFrame, FrameLayout rightFrame, ImageView iconView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.iconButton = iconButton;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.iconView = iconView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Precondition: parent must be non-null whenever the attach flag is true, because addView is
     * called on it directly.
     */
    public static ButtonImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean reusedAttachToRoot) {
        // Passing false lets the inflater take layout params from parent while leaving the add
        // step to the flag below. With false, inflate returns the inflated root itself rather than
        // parent, which is the view bind needs.
        View rootView = inflater.inflate(LayoutIds2.buttonImageLayout, parent, false);
        if (reusedAttachToRoot) parent.addView(rootView);
        return bind(rootView);
    }

    public static ButtonImageBinding bind(View rootView) {
        // Each lookup is checked at once. On a null result, getResourceName turns the int id into
        // its resource name for the message, and bind stops there, so no later view is looked up.
        Button actionButton = ViewFinder.find(rootView, ViewIds.actionButtonId);
        if (actionButton == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.actionButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        ImageButton iconButton = ViewFinder.find(rootView, ViewIds.secondaryButtonId);
        if (iconButton == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.secondaryButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        FrameLayout leftFrame = ViewFinder.find(rootView, ViewIds.containerId);
        if (leftFrame == null) {
            String missingId = rootView.getResources().getResourceName( ViewIds.containerId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        FrameLayout rightFrame = ViewFinder.find(rootView, ViewIds.frameId);
        if (rightFrame == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.frameId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        ImageView iconView = ViewFinder.find(rootView, ViewIds.iconViewId);
        if (iconView == null) {
            String missingId = rootView.getResources().getResourceName( ViewIds.iconViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // This cast fails with ClassCastException if the layout root is not a ConstraintLayout,
        // which is noticed only after all five children were found.
        return new ButtonImageBinding((ConstraintLayout) rootView, actionButton, iconButton, leftFrame, rightFrame, iconView);
    }

}
