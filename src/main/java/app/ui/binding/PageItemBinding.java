/*
 * Holds the views of a list-style item rooted in a FrameLayout: an icon frame and icon, title and
 * subtitle text, and a content row. inflate loads LayoutIds2.pageItem and passes the view to bind.
 * bind resolves the five children in a fixed order and builds the holder only when every one is
 * present. Otherwise it throws, naming the first id it could not find.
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

public final class PageItemBinding {
    private final FrameLayout rootView;

    /**
     * The same object as rootView, exposed under a public field as well as through getRoot.
     */
    public final FrameLayout root;

    /**
     * Filled from the child with id ViewIds.iconFrame.
     */
    public final FrameLayout layoutFrame;

    public final ImageView iconView;

    public final TextView titleView;

    public final TextView subtitleView;

    public final LinearLayout contentRow;

    private PageItemBinding(FrameLayout rootView, FrameLayout root, FrameLayout layoutFrame, ImageView iconView,
            TextView titleView, TextView subtitleView, LinearLayout contentRow) {
        this.rootView = rootView;
        this.root = root;
        this.layoutFrame = layoutFrame;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.contentRow = contentRow;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static PageItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Layout params come from the parent, but attachment is done by hand below, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds2.pageItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PageItemBinding bind(View rootView) {
        // Lookup order is iconFrame, icon, title, subtitle, contentRow; id holds the one last
        // tried, so it names the first missing view.
        int id;
        missingId:
        {
            // The cast happens before the lookups, so a non-FrameLayout root throws
            // ClassCastException before any missing child is reported.
            FrameLayout root = (FrameLayout) rootView;
            id = ViewIds.iconFrame;
            FrameLayout layoutFrame = ViewBindings.findChildViewById(rootView, id);
            if (layoutFrame != null) {
                id = ViewIds.icon;
                ImageView iconView = ViewBindings.findChildViewById(rootView, id);
                if (iconView != null) {
                    id = ViewIds.title;
                    TextView titleView = ViewBindings.findChildViewById(rootView, id);
                    if (titleView != null) {
                        id = ViewIds.subtitle;
                        TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
                        if (subtitleView != null) {
                            id = ViewIds.contentRow;
                            LinearLayout contentRow = ViewBindings.findChildViewById(rootView, id);
                            if (contentRow != null) {
                                return new PageItemBinding((FrameLayout) rootView, root, layoutFrame, iconView, titleView, subtitleView,
                                        contentRow);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; the id's resource name goes into the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
