/*
 * Wraps a small layout rooted in a FrameLayout that holds one TextView and one ImageView. inflate
 * loads LayoutIds2.imageTextItem, and bind finds both children by id or throws, naming the missing
 * one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds2;
import app.core.ViewIds;

public final class ImageTextItemBinding {
    private final FrameLayout rootView;

    /**
     * Refers to the same object as rootView; both are set from the one root view passed to bind.
     */
    public final FrameLayout root;

    public final TextView labelView;

    public final ImageView iconView;

    private ImageTextItemBinding(FrameLayout rootView, FrameLayout root, TextView labelView, ImageView iconView) {
        this.rootView = rootView;
        this.root = root;
        this.labelView = labelView;
        this.iconView = iconView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ImageTextItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; with attachToParent true it must be
        // non-null for the addView call.
        View root = inflater.inflate(LayoutIds2.imageTextItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageTextItemBinding bind(View rootView) {
        int id;
        missingId:
        {
            // This cast runs before any lookup, so a root that is not a FrameLayout fails with
            // ClassCastException even when both children exist.
            FrameLayout root = (FrameLayout) rootView;
            // Lookup order is title, then image; id keeps whichever was tried last.
            id = ViewIds.title;
            TextView labelView = ViewBindings.findChildViewById(rootView, id);
            if (labelView != null) {
                id = ViewIds.image;
                ImageView iconView = ViewBindings.findChildViewById(rootView, id);
                if (iconView != null) {
                    return new ImageTextItemBinding((FrameLayout) rootView, root, labelView, iconView);
                }
            }
        }
        // Reached only when a child is missing; the id is turned into its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
