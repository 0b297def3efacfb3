/*
 * Binds a CoordinatorLayout root that must contain a content FrameLayout and a Toolbar. inflate
 * with only an inflater forwards to the full form with a null parent and no attach. The full form
 * inflates LayoutIds2.coordinatorToolbarThirdLayout and passes the new root to bind. bind resolves
 * both children in a fixed order, throwing on the first one absent, and then casts the root.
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

public final class CoordinatorToolbarThirdBinding {

    private final CoordinatorLayout rootView;

    public final FrameLayout contentFrame;

    public final Toolbar toolbar;

    private CoordinatorToolbarThirdBinding(CoordinatorLayout rootView, FrameLayout contentFrame, Toolbar toolbar) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.toolbar = toolbar;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * The result stays detached from any parent, and without a parent the root's layout params are
     * not resolved against one.
     */
    public static CoordinatorToolbarThirdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CoordinatorToolbarThirdBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(LayoutIds2.coordinatorToolbarThirdLayout, parent, false);
        // Guarded by the flag alone, so a true flag with a null parent fails here at addView.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static CoordinatorToolbarThirdBinding bind( View rootView) {
        // A missing child is reported by its resource name, which getResourceName derives from the
        // int id only on this failure path.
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
        // Built only when both children exist; the cast throws ClassCastException for a
        // non-CoordinatorLayout root.
        return new CoordinatorToolbarThirdBinding(  (CoordinatorLayout) rootView, contentFrame, toolbar);
    }
}
