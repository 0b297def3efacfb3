/*
 * Binds the image-frame layout: a FrameLayout root holding one ImageView, looked up by the icon
 * id. The one-argument inflate forwards a null parent and no attach to the three-argument form,
 * which always ends in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class ImageFrameBinding
{
    private final FrameLayout rootView;

    public final ImageView image;

    private ImageFrameBinding(
        FrameLayout rootView,
        ImageView image)
    {
        this.rootView = rootView;
        this.image = image;
    }

    @NonNull
    public static ImageFrameBinding bind(@NonNull View rootView)
    {
        int id;

        // image
        id = ViewIds.icon;
        // The field is named image though the id is icon; ImageTextRowBinding uses the same id for
        // its icon.
        ImageView image = ViewFinder.find(rootView, id);
        if(image == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        return new ImageFrameBinding((FrameLayout) rootView, image);
    }

    @NonNull
    public static ImageFrameBinding inflate(@NonNull LayoutInflater inflater)
    {
        // With a null parent the root's own layout_ attributes produce no LayoutParams, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageFrameBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attach)
    {
        View root = inflater.inflate(LayoutIds2.imageFrame, parent, false);
        if(attach)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    public FrameLayout getRootView()
    {
        return rootView;
    }
}
