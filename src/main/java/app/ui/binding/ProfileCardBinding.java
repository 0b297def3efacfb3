/*
 * Holds the views of a card rooted in a FrameLayout: an avatar, an icon frame holding a badge
 * image, title and subtitle text, a divider, and an action row. inflate loads
 * LayoutIds2.profileCard and hands the view to bind. bind looks up seven children in a fixed order
 * and builds the holder only when all are found. The iconFrame, icon, title, subtitle and
 * contentRow ids are the same ones PageItemBinding looks up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds2;
import app.core.ViewIds;

public final class ProfileCardBinding {
    private final FrameLayout rootView;

    /**
     * The same object as rootView, also reachable through getRoot.
     */
    public final FrameLayout root;

    public final ImageView avatar;

    /**
     * Filled from the child with id ViewIds.iconFrame.
     */
    public final FrameLayout avatarFrame;

    /**
     * Filled from the child with id ViewIds.icon, which bind and the constructor name badge.
     */
    public final ImageView badgeIcon;

    public final TextView titleView;

    public final TextView subtitleView;

    /**
     * Typed as a plain View, so any view class under ViewIds.divider is accepted.
     */
    public final View divider;

    /**
     * Filled from the child with id ViewIds.contentRow.
     */
    public final LinearLayout actionRow;

    private ProfileCardBinding(FrameLayout rootView, FrameLayout root, ImageView avatar, FrameLayout avatarFrame,
            ImageView badge, TextView titleView, TextView subtitleView, View divider,
            LinearLayout actionRow) {
        this.rootView = rootView;
        this.root = root;
        this.avatar = avatar;
        this.avatarFrame = avatarFrame;
        this.badgeIcon = badge;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.divider = divider;
        this.actionRow = actionRow;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ProfileCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; a true attachToParent with a null parent
        // makes addView throw.
        View root = inflater.inflate(LayoutIds2.profileCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProfileCardBinding bind(View rootView) {
        // Lookup order is avatar, iconFrame, icon, title, subtitle, divider, contentRow; on
        // failure id still holds the first one that was not found.
        int id;
        missingId:
        {
            // The cast precedes the lookups, so a root of the wrong type fails with
            // ClassCastException before any child is checked.
            FrameLayout root = (FrameLayout) rootView;
            id = ViewIds.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar != null) {
                id = ViewIds.iconFrame;
                FrameLayout avatarFrame = ViewBindings.findChildViewById(rootView, id);
                if (avatarFrame != null) {
                    id = ViewIds.icon;
                    ImageView badge = ViewBindings.findChildViewById(rootView, id);
                    if (badge != null) {
                        id = ViewIds.title;
                        TextView titleView = ViewBindings.findChildViewById(rootView, id);
                        if (titleView != null) {
                            id = ViewIds.subtitle;
                            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
                            if (subtitleView != null) {
                                id = ViewIds.divider;
                                View divider = ViewBindings.findChildViewById(rootView, id);
                                if (divider != null) {
                                    id = ViewIds.contentRow;
                                    LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
                                    if (actionRow != null) {
                                        return new ProfileCardBinding((FrameLayout) rootView, root, avatar, avatarFrame, badge, titleView,
                                                subtitleView, divider, actionRow);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message uses the resource name of that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
