/*
 * Binds the image-text row layout: a RelativeLayout root holding an ImageView and a TextView,
 * found by the icon and title ids. inflate inflates without attaching, attaches on request and
 * hands the root to bind, which checks icon first, then title, and casts the root last.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class ImageTextRowBinding
{
    private final RelativeLayout rootView;

    public final ImageView icon;

    public final TextView title;

    private ImageTextRowBinding(
        RelativeLayout rootView,
        ImageView icon,
        TextView title)
    {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
    }

    @NonNull
    public static ImageTextRowBinding bind(@NonNull View rootView)
    {
        // Reused across both lookups so the failing branch reports the id just searched.
        int id;

        // icon
        id = ViewIds.icon;
        ImageView icon = ViewFinder.find(rootView, id);
        if(icon == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // title
        id = ViewIds.title;
        TextView title = ViewFinder.find(rootView, id);
        if(title == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // ClassCastException here if the root is not a RelativeLayout, after both child checks
        // have passed.
        return new ImageTextRowBinding((RelativeLayout) rootView, icon, title);
    }

    @NonNull
    public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attach)
    {
        View root = inflater.inflate(LayoutIds2.imageTextRow, parent, false);
        if(attach)
        {
            // Needs a non-null parent, since this branch runs whenever attach is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public RelativeLayout getRoot()
    {
        return rootView;
    }
}
