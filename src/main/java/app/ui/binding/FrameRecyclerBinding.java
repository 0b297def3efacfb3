/*
 * Binds the frame-recycler layout, a FrameLayout root around one required RecyclerView. inflate
 * inflates without attaching, optionally adds the root to the parent, and passes it to bind, which
 * checks the RecyclerView id and then casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class FrameRecyclerBinding
{
    private final FrameLayout rootView;

    public final RecyclerView recyclerView;

    private FrameRecyclerBinding(
        FrameLayout rootView,
        RecyclerView recyclerView)
    {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static FrameRecyclerBinding bind(@NonNull View rootView)
    {
        int id;

        // recyclerView
        id = ViewIds.recyclerView;
        RecyclerView recyclerView = ViewFinder.find(rootView, id);
        if(recyclerView == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            // The message carries the full resource name of the missing id, resolved through the
            // root's Resources.
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        return new FrameRecyclerBinding((FrameLayout) rootView, recyclerView);
    }

    @NonNull
    public static FrameRecyclerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attach)
    {
        // With attach true the parent must be non-null; with attach false it may be null and is
        // only used for layout params.
        View root = inflater.inflate(LayoutIds2.frameRecycler, parent, false);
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
