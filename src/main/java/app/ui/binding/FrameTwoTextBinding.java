/*
 * Binds a FrameLayout root with two required TextViews, a primary one and a secondary one. The
 * root itself also fills contentFrame. inflate builds the tree and passes its root to bind. bind
 * looks up both texts, throwing on the first missing one, and casts the root only after they are
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class FrameTwoTextBinding {

    private final FrameLayout rootView;

    public final TextView primaryText;

    public final TextView secondaryText;

    public final FrameLayout contentFrame;

    private FrameTwoTextBinding(FrameLayout rootView, TextView primaryText, TextView secondaryText, FrameLayout contentFrame) {
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.contentFrame = contentFrame;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passing true for the attach flag with a null parent fails at addView.
     */
    public static FrameTwoTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean reusedAttachToRoot) {
        View rootView = inflater.inflate(LayoutIds2.frameTwoTextLayout, parent, false);
        if (reusedAttachToRoot) parent.addView(rootView);
        return bind(rootView);
    }

    public static FrameTwoTextBinding bind(View rootView) {
        // primaryTextId is checked first; if it is missing, the secondary lookup never runs.
        TextView primaryText = ViewFinder.find(rootView, ViewIds.primaryTextId);
        if (primaryText == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.primaryTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        TextView secondaryText = ViewFinder.find(rootView, ViewIds.secondaryTextId);
        if (secondaryText == null) {
            String missingId = rootView.getResources().getResourceName( ViewIds.secondaryTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Unlike FrameTextBinding, the cast comes after both lookups succeed. contentFrame and
        // rootView end up as the same object.
        FrameLayout contentFrame = (FrameLayout) rootView;
        return new FrameTwoTextBinding((FrameLayout) rootView, primaryText, secondaryText, contentFrame);
    }
}
