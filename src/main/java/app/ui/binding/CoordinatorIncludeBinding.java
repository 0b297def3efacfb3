/*
 * Binds a CoordinatorLayout root that contains two included sub-layouts, each wrapped in its own
 * binding, plus an image view and a frame. bind finds the header's root by id and passes it to
 * TwoButtonBinding.bind, then does the same for the footer with ListHeaderBinding.bind. Any
 * exception from those nested binds leaves this bind before the remaining lookups run. The root is
 * cast to CoordinatorLayout only at the end.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class CoordinatorIncludeBinding {

    /**
     * Returned by getRoot; it is the view passed to bind, cast to CoordinatorLayout.
     */
    private final CoordinatorLayout rootView;

    /**
     * Built from the view found under includedHeaderId, which serves as the root handed to
     * TwoButtonBinding.bind.
     */
    public final TwoButtonBinding includedHeader;

    public final ListHeaderBinding includedFooter;

    /**
     * Filled from the view under iconViewId, the same id ButtonImageBinding reads as a plain
     * ImageView.
     */
    public final AppCompatImageView badgeView;

    public final FrameLayout frameContainer;

    private CoordinatorIncludeBinding(CoordinatorLayout rootView,  TwoButtonBinding includedHeader, ListHeaderBinding includedFooter, AppCompatImageView badgeView, FrameLayout frameContainer) {
        this.rootView = rootView;
        this.includedHeader = includedHeader;
        this.includedFooter = includedFooter;
        this.badgeView = badgeView;
        this.frameContainer = frameContainer;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * attachToParent true requires a non-null parent, since addView is called on it without a
     * check.
     */
    public static CoordinatorIncludeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(LayoutIds2.coordinatorIncludeLayout, parent, false);
        if (attachToParent)  parent.addView(rootView);
        return bind(rootView);
    }

    public static CoordinatorIncludeBinding bind( View rootView) {
        // Kept as a plain View because it only serves as the root handed to the nested binding
        // below.
        View includedHeader = ViewFinder.find(rootView, ViewIds.includedHeaderId);
        if (includedHeader == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.includedHeaderId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        TwoButtonBinding bindedHeaderInclude = TwoButtonBinding.bind(includedHeader);

        View bindedFooterInclude = ViewFinder.find(rootView, ViewIds.includedFooterId);
        if (bindedFooterInclude == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.includedFooterId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The footer binding is created only after the header binding succeeds, so a broken header
        // hides any footer problem.
        ListHeaderBinding footerInclude = ListHeaderBinding.bind(bindedFooterInclude);

        AppCompatImageView iconView = ViewFinder.find(rootView, ViewIds.iconViewId);
        if (iconView == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.iconViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        FrameLayout frameContainer = ViewFinder.find(rootView, ViewIds.frameContainerId);
        if (frameContainer == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.frameContainerId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The two nested bindings are stored as-is, so their fields reach into this same view
        // tree.
        return new CoordinatorIncludeBinding( (CoordinatorLayout)rootView, bindedHeaderInclude, footerInclude, iconView, frameContainer);
    }
}
