/*
 * Binds the three-text layout: a FrameLayout root with title, subtitle and footer TextViews.
 * inflate inflates the root detached, attaches it on request and passes it to bind; bind fetches
 * the three views by their own ids, in that order, and throws a NullPointerException naming the
 * first id that yields no view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class ThreeTextBinding
{
    private final FrameLayout rootView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView footerText;

    private ThreeTextBinding(
        FrameLayout rootView,
        TextView titleText,
        TextView subtitleText,
        TextView footerText)
    {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    @NonNull
    public static ThreeTextBinding bind(@NonNull View rootView)
    {
        // Holds the id of the current lookup so the exception message refers to the right view.
        int id;

        // titleText
        id = ViewIds.titleText;
        TextView titleText = ViewFinder.find(rootView, id);
        if(titleText == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // subtitleText
        id = ViewIds.subtitleText;
        TextView subtitleText = ViewFinder.find(rootView, id);
        if(subtitleText == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // footerText
        id = ViewIds.footerText;
        TextView footerText = ViewFinder.find(rootView, id);
        if(footerText == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // The root is cast to FrameLayout only here; any other root type throws ClassCastException
        // after the three lookups succeed.
        return new ThreeTextBinding((FrameLayout) rootView, titleText, subtitleText, footerText);
    }

    @NonNull
    public static ThreeTextBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attach)
    {
        // Always inflated with attachToRoot false so the returned view is the layout's own root;
        // when attach is true, parent cannot be null.
        View root = inflater.inflate(LayoutIds2.threeText, parent, false);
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
