/*
 * Binds a CoordinatorLayout root holding a required content FrameLayout and a required Toolbar.
 * The one-argument inflate forwards to the three-argument form with no parent and no attach. That
 * form inflates LayoutIds2.coordinatorToolbarAltLayout and passes the root to bind. bind looks up
 * both children, throws on the first missing one, and then casts the root.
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

public final class CoordinatorToolbarAltBinding {

    private final CoordinatorLayout rootView;

    public final FrameLayout contentFrame;

    public final Toolbar toolbar;

    private CoordinatorToolbarAltBinding(CoordinatorLayout rootView, FrameLayout contentFrame,  Toolbar toolbar) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.toolbar = toolbar;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent there is nothing to resolve the root's layout params against, and the
     * attach branch is skipped, so the caller must add the returned root itself.
     */
    public static CoordinatorToolbarAltBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CoordinatorToolbarAltBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(LayoutIds2.coordinatorToolbarAltLayout, parent, false);
        // Only safe with a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static CoordinatorToolbarAltBinding bind( View rootView) {
        // A null lookup ends bind with a NullPointerException carrying the resource name of
        // contentFrameId; the Toolbar is then never looked up.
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
        // The cast fails with ClassCastException if the inflated root is not a CoordinatorLayout.
        return new CoordinatorToolbarAltBinding((CoordinatorLayout) rootView, contentFrame, toolbar);
    }
}
