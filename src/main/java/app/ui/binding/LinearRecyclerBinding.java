/*
 * Binds the linear-recycler layout: a LinearLayoutCompat root around one required RecyclerView.
 * inflate creates the root detached, adds it to parent only when attach is true, and returns
 * bind's result, which holds both views once the RecyclerView lookup succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class LinearRecyclerBinding
{
    private final LinearLayoutCompat rootView;

    public final RecyclerView recyclerView;

    private LinearRecyclerBinding(
        LinearLayoutCompat rootView,
        RecyclerView recyclerView)
    {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static LinearRecyclerBinding bind(@NonNull View rootView)
    {
        int id;

        // recyclerView
        id = ViewIds.recyclerView;
        RecyclerView recyclerView = ViewFinder.find(rootView, id);
        if(recyclerView == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // The root must be a LinearLayoutCompat; as that class is not a LinearLayout, a
        // LinearLayout root would throw ClassCastException here.
        return new LinearRecyclerBinding((LinearLayoutCompat) rootView, recyclerView);
    }

    @NonNull
    public static LinearRecyclerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attach)
    {
        View root = inflater.inflate(LayoutIds2.linearRecycler, parent, false);
        if(attach)
        {
            // Parent must be non-null on this path; the root is appended as its last child.
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayoutCompat getRootView()
    {
        return rootView;
    }
}
