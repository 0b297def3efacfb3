/*
 * Binds a CoordinatorLayout root holding a required content FrameLayout and Toolbar. The lookups
 * here match CoordinatorToolbarAltBinding and CoordinatorToolbarThirdBinding; only the inflated
 * layout id differs. The parentless inflate delegates to the full form, which inflates without
 * attaching and then hands the root to bind. bind throws on the first missing child before casting
 * the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class CoordinatorToolbarBinding {

    private final CoordinatorLayout rootView;

    public final FrameLayout contentFrame;

    public final Toolbar toolbar;

    private CoordinatorToolbarBinding(CoordinatorLayout rootView, FrameLayout contentFrame,  Toolbar toolbar) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.toolbar = toolbar;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is passed and attach is false, so the root is returned detached and the caller
     * must add it.
     */
    public static CoordinatorToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CoordinatorToolbarBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The false argument makes inflate return the new root rather than parent, which is what
        // bind must search.
        View rootView = inflater.inflate(LayoutIds2.coordinatorToolbarLayout, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static CoordinatorToolbarBinding bind( View rootView) {
        // contentFrameId is checked first; if it is missing, toolbarId is never looked up.
        FrameLayout contentFrame = ViewFinder.find(rootView, ViewIds.contentFrameId);
        if (contentFrame == null) {
            String missingId = rootView.getResources().getResourceName( ViewIds.contentFrameId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        Toolbar toolbar = ViewFinder.find(rootView, ViewIds.toolbarId);
        if (toolbar == null) {
            String missingId = rootView.getResources().getResourceName( ViewIds.toolbarId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // This cast is reached only after both lookups succeed, and it fails if the root is not a
        // CoordinatorLayout.
        return new CoordinatorToolbarBinding((CoordinatorLayout) rootView, contentFrame, toolbar);
    }
}
