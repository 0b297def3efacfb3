/*
 * Binds a FrameLayout root that holds one required TextView. The root also serves as the container
 * field, so rootView and container are the same object. inflate builds the tree and hands its root
 * to bind.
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

public final class FrameTextBinding {

    private final FrameLayout rootView;

    public final FrameLayout container;

    public final TextView message;

    private FrameTextBinding(FrameLayout rootView, FrameLayout container, TextView message) {
        this.rootView = rootView;
        this.container = container;
        this.message = message;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * A true attach flag requires a non-null parent, since addView is called on it directly.
     */
    public static FrameTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean reusedAttachToRoot) {
        View rootView = inflater.inflate(LayoutIds2.frameTextLayout, parent, false);
        if (reusedAttachToRoot) parent.addView(rootView);
        return bind(rootView);
    }

    public static FrameTextBinding bind(View rootView) {
        // The cast happens before the message lookup, so a root of the wrong type fails with
        // ClassCastException even when the message view exists.
        FrameLayout container = (FrameLayout) rootView;
        TextView message = ViewFinder.find(rootView, ViewIds.messageId);
        if (message == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.messageId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The same cast root is passed twice, filling both rootView and container.
        return new FrameTextBinding(container, container, message);
    }
}
