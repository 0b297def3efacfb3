/*
 * Binds the frame-text layout: a FrameLayout root with one required TextView, found by the
 * messageText id. inflate produces the root detached, adds it to parent when asked, and returns
 * bind's result; getRoot returns the same root bind received.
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

public final class FrameTextBinding3
{
    private final FrameLayout rootView;

    public final TextView messageText;

    private FrameTextBinding3(
        FrameLayout rootView,
        TextView messageText)
    {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    @NonNull
    public static FrameTextBinding3 bind(@NonNull View rootView)
    {
        int id;

        // messageText
        id = ViewIds.messageText;
        TextView messageText = ViewFinder.find(rootView, id);
        if(messageText == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // A non-FrameLayout root passes the child lookup and then fails here with
        // ClassCastException.
        return new FrameTextBinding3((FrameLayout) rootView, messageText);
    }

    @NonNull
    public static FrameTextBinding3 inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attach)
    {
        View root = inflater.inflate(LayoutIds2.frameText, parent, false);
        if(attach)
        {
            // Only runs when attach is true; parent must then be non-null, and the root becomes
            // its last child.
            parent.addView(root);
        }
        return bind(root);
    }

    public FrameLayout getRoot()
    {
        return rootView;
    }
}
