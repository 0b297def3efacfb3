/*
 * Binds a RelativeLayout root with two required TextViews and a SwitchCompat. The root itself also
 * fills container. inflate builds the tree and passes its root to bind. bind casts the root first,
 * then looks up title, subtitle and switch in that order, throwing a NullPointerException that
 * names the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class RelativeSwitchBinding {

    /**
     * Returned by getRoot; it is the same object as container.
     */
    private final RelativeLayout rootView;

    public final RelativeLayout container;

    public final TextView titleText;

    public final TextView subtitleText;

    public final SwitchCompat toggleSwitch;

    private RelativeSwitchBinding(RelativeLayout rootView,  RelativeLayout container, TextView titleText, TextView subtitleText,  SwitchCompat toggleSwitch) {
        this.rootView = rootView;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.toggleSwitch = toggleSwitch;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * A true attach flag needs a non-null parent, since addView is called on it directly.
     */
    public static RelativeSwitchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean reusedAttachToRoot) {
        View rootView = inflater.inflate(LayoutIds2.relativeSwitchLayout, parent, false);
        if (reusedAttachToRoot) parent.addView(rootView);
        return bind(rootView);
    }

    public static RelativeSwitchBinding bind(View rootView) {
        // Cast before any lookup, so a root of the wrong type fails with ClassCastException first.
        RelativeLayout container = (RelativeLayout) rootView;
        // Uses the same titleTextId and subtitleTextId as LinearTextPairBinding, but here under a
        // RelativeLayout root.
        TextView titleText = ViewFinder.find(rootView, ViewIds.titleTextId);
        if (titleText == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.titleTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        TextView subtitleText = ViewFinder.find(rootView, ViewIds.subtitleTextId);
        if (subtitleText == null) {
            String missingId = rootView.getResources().getResourceName( ViewIds.subtitleTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The switch is checked last and must be a SwitchCompat, the androidx AppCompat type, to
        // match the field.
        SwitchCompat toggleSwitch = ViewFinder.find(rootView, ViewIds.toggleSwitchId);
        if (toggleSwitch == null) {
            String missingId = rootView.getResources().getResourceName( ViewIds.toggleSwitchId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast again here although container already holds it; both fields end up as
        // one object.
        return new RelativeSwitchBinding((RelativeLayout) rootView, container, titleText, subtitleText, toggleSwitch);
    }
}
