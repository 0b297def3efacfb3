/*
 * Wraps one inflated card layout and holds direct references to its required child views, so
 * callers avoid repeated lookups. inflate creates the layout from LayoutIds2.card_item and hands
 * it to bind. bind resolves each child by ID in a fixed order and throws on the first one it
 * cannot find. All fields are final and are set once in the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.LayoutIds2;
import app.core.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class CardItemBinding {
    /**
     * The view passed to bind, cast to FrameLayout; rootFrame refers to the same object.
     */
    private final FrameLayout root;

    public final View divider;
    public final FrameLayout frame;
    public final ImageView imageView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final FrameLayout rootFrame;
    public final LinearLayout footer;

    private CardItemBinding(FrameLayout root, View divider, FrameLayout frame, ImageView imageView,
                            TextView titleText, TextView subtitleText, FrameLayout rootFrame, LinearLayout footer) {
        this.root = root;
        this.divider = divider;
        this.frame = frame;
        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.rootFrame = rootFrame;
        this.footer = footer;
    }

    public FrameLayout getRoot() { return root; }

    /**
     * Resolves six children by ID, then builds the binding. If the passed view is not a
     * FrameLayout, the root casts throw ClassCastException, and a child of the wrong class fails
     * its own cast. The error message uses the resource name of the missing ID, looked up through
     * the view's resources.
     */
    public static CardItemBinding bind(View view) {
        int id;

        id = ViewIds.divider;
        View divider = ViewBindings.findChildViewById(view, id);
        if (divider == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.card_frame;
        FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frame == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.icon_image;
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id);
        if (iconImage == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.title_text;
        TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleText == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.subtitle_text;
        TextView subText = (TextView) ViewBindings.findChildViewById(view, id);
        if (subText == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        // The root itself is exposed as rootFrame rather than looked up, so it is also the object
        // getRoot returns.
        FrameLayout rootFrame = (FrameLayout) view;

        id = ViewIds.footer;
        LinearLayout bottom = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (bottom == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        return new CardItemBinding((FrameLayout) view, divider, frame, iconImage, titleText, subText, rootFrame, bottom);
    }

    /**
     * Inflates with attachToRoot false so the container only supplies layout parameters, then adds
     * the view itself when attach is true. Passing attach true with a null container throws
     * NullPointerException at addView.
     */
    public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attach) {
        View view = inflater.inflate(LayoutIds2.card_item, container, false);
        if (attach) container.addView(view);
        return bind(view);
    }
}
