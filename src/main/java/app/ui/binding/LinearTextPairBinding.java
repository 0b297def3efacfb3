/*
 * Binds a LinearLayout root with two required TextViews, a title and a subtitle. The root itself
 * also fills container. inflate builds the tree and passes its root to bind. bind casts the root
 * first and then looks up the title before the subtitle, throwing a NullPointerException that
 * names the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class LinearTextPairBinding {

    private final LinearLayout rootView;

    public final LinearLayout container;

    public final TextView titleText;

    public final TextView subtitleText;

    private LinearTextPairBinding(LinearLayout rootView, LinearLayout container, TextView titleText, TextView subtitleText) {
        this.rootView = rootView;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With the attach flag true, parent must be non-null, since addView is called on it.
     */
    public static LinearTextPairBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean reusedAttachToRoot) {
        View rootView = inflater.inflate(LayoutIds2.linearTextPairLayout, parent, false);
        if (reusedAttachToRoot) parent.addView(rootView);
        return bind(rootView);
    }

    public static LinearTextPairBinding bind(View rootView) {
        // Cast up front, so a root that is not a LinearLayout throws ClassCastException before
        // either text lookup.
        LinearLayout container = (LinearLayout) rootView;
        // titleTextId and subtitleTextId are the same ids RelativeSwitchBinding looks up.
        TextView titleText = ViewFinder.find(rootView, ViewIds.titleTextId);
        if (titleText == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.titleTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        TextView subtitleText = ViewFinder.find(rootView, ViewIds.subtitleTextId);
        if (subtitleText == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.subtitleTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is passed twice, so rootView and container refer to one LinearLayout.
        return new LinearTextPairBinding(container, container, titleText, subtitleText);
    }
}
