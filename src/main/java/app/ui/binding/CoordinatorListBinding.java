/*
 * Binds the coordinator-list layout, whose CoordinatorLayout root holds a LinearLayout container,
 * a RecyclerView and a Toolbar. Both inflate overloads end in bind, which fetches each child by
 * id, stops with a NullPointerException naming the first missing id, and only then casts the root
 * and builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class CoordinatorListBinding
{
    private final CoordinatorLayout rootView;

    public final LinearLayout listContainer;

    public final RecyclerView recyclerView;

    public final Toolbar toolbar;

    private CoordinatorListBinding(
        CoordinatorLayout rootView,
        LinearLayout listContainer,
        RecyclerView recyclerView,
        Toolbar toolbar)
    {
        this.rootView = rootView;
        this.listContainer = listContainer;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static CoordinatorListBinding bind(@NonNull View rootView)
    {
        // Holds whichever id is being checked, so the exception message names the view that was
        // not found.
        int id;

        // listContainer
        id = ViewIds.listContainer;
        LinearLayout listContainer = ViewFinder.find(rootView, id);
        if(listContainer == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // recyclerView
        id = ViewIds.recyclerView;
        RecyclerView recyclerView = ViewFinder.find(rootView, id);
        if(recyclerView == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // toolbar
        id = ViewIds.toolbar;
        Toolbar toolbar = ViewFinder.find(rootView, id);
        if(toolbar == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // The root is cast only here, so a root of another type passes every child check and then
        // fails with ClassCastException.
        return new CoordinatorListBinding((CoordinatorLayout) rootView, listContainer, recyclerView, toolbar);
    }

    @NonNull
    public static CoordinatorListBinding inflate(@NonNull LayoutInflater inflater)
    {
        // With a null parent and attach false, the root gets no layout params from a parent and
        // nothing is attached, so the null parent is never touched.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoordinatorListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attach)
    {
        // Always inflates detached; attaching through the inflater would make it return the parent
        // instead of this layout's root.
        View root = inflater.inflate(LayoutIds2.coordinatorList, parent, false);
        if(attach)
        {
            // Reached only when attach is true, which therefore requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    public CoordinatorLayout getRootView()
    {
        return rootView;
    }
}
