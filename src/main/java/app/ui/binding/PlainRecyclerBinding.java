/*
 * Binds the plain-recycler layout, a FrameLayout root wrapping a single RecyclerView. Its shape
 * matches FrameRecyclerBinding, but inflate reads a different layout resource, plainRecycler, and
 * the root is returned by getRoot.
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

public final class PlainRecyclerBinding
{
    private final FrameLayout rootView;

    public final RecyclerView recyclerView;

    private PlainRecyclerBinding(
        FrameLayout rootView,
        RecyclerView recyclerView)
    {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static PlainRecyclerBinding bind(@NonNull View rootView)
    {
        int id;

        // recyclerView
        id = ViewIds.recyclerView;
        // A null result means the recyclerView id has no view under this root; the branch then
        // throws with the id's resource name.
        RecyclerView recyclerView = ViewFinder.find(rootView, id);
        if(recyclerView == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        return new PlainRecyclerBinding((FrameLayout) rootView, recyclerView);
    }

    @NonNull
    public static PlainRecyclerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attach)
    {
        // Inflates detached so the call returns the FrameLayout root itself; parent, if non-null,
        // only supplies layout params here.
        View root = inflater.inflate(LayoutIds2.plainRecycler, parent, false);
        if(attach)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    public FrameLayout getRoot()
    {
        return rootView;
    }
}
