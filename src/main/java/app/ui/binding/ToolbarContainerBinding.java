/*
 * Holds a layout rooted in a LinearLayout with a Toolbar and a FrameLayout content area. inflate
 * loads LayoutIds2.toolbarContainer and passes the view to bind. bind finds both children by id or
 * throws, naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds2;
import app.core.ViewIds;

public final class ToolbarContainerBinding {
    private final LinearLayout rootView;

    /**
     * Filled from the child with id ViewIds.contentFrame.
     */
    public final FrameLayout contentFrame;

    public final Toolbar toolbar;

    private ToolbarContainerBinding(LinearLayout rootView, FrameLayout contentFrame, Toolbar toolbar) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.toolbar = toolbar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout params from a container and stays unattached.
     */
    public static ToolbarContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolbarContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params; with attachToParent true it must be non-null
        // for addView below.
        View root = inflater.inflate(LayoutIds2.toolbarContainer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ToolbarContainerBinding bind(View rootView) {
        // Lookup order is contentFrame, then toolbar; id keeps the last one tried, so it names the
        // missing view.
        int id;
        missingId:
        {
            id = ViewIds.contentFrame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame != null) {
                id = ViewIds.toolbar;
                Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                if (toolbar != null) {
                    // The cast throws ClassCastException if the root is not a LinearLayout, and it
                    // is reached only after both children were found.
                    return new ToolbarContainerBinding((LinearLayout) rootView, contentFrame, toolbar);
                }
            }
        }
        // Reached only when a lookup returned null; the id's resource name goes into the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
