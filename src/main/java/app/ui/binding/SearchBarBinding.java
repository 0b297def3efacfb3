/*
 * Binds the search-bar layout: a LinearLayout root holding leading and trailing ImageButtons, each
 * with a FrameLayout container, a results RecyclerView, a divider, a search container and an
 * AppCompat SearchView. Both inflate overloads end in bind. bind looks up eight children by id in
 * declaration order, treats the root itself as the search bar, and throws a NullPointerException
 * naming the first missing id, so every field of a returned binding is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class SearchBarBinding
{
    private final LinearLayout rootView;

    public final ImageButton leadingButton;

    public final FrameLayout leadingContainer;

    public final LinearLayout searchBar;

    public final ImageButton trailingButton;

    public final FrameLayout trailingContainer;

    public final RecyclerView resultsList;

    public final View divider;

    public final FrameLayout searchContainer;

    public final SearchView searchView;

    /**
     * Ten references: eight found by id in bind, while rootView and searchBar are both the root.
     */
    private SearchBarBinding(
        LinearLayout rootView,
        ImageButton leadingButton,
        FrameLayout leadingContainer,
        LinearLayout searchBar,
        ImageButton trailingButton,
        FrameLayout trailingContainer,
        RecyclerView resultsList,
        View divider,
        FrameLayout searchContainer,
        SearchView searchView)
    {
        this.rootView = rootView;
        this.leadingButton = leadingButton;
        this.leadingContainer = leadingContainer;
        this.searchBar = searchBar;
        this.trailingButton = trailingButton;
        this.trailingContainer = trailingContainer;
        this.resultsList = resultsList;
        this.divider = divider;
        this.searchContainer = searchContainer;
        this.searchView = searchView;
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView)
    {
        // Reused by every lookup so the failure branch names the id that just came back null.
        int id;

        // leadingButton
        id = ViewIds.leadingButton;
        ImageButton leadingButton = ViewFinder.find(rootView, id);
        if(leadingButton == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // leadingContainer
        id = ViewIds.leadingContainer;
        FrameLayout leadingContainer = ViewFinder.find(rootView, id);
        if(leadingContainer == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // searchBar
        LinearLayout searchBar = (LinearLayout) rootView;

        // trailingButton
        id = ViewIds.trailingButton;
        // The searchBar cast has already run by this point, so a root that is not a LinearLayout
        // fails with ClassCastException before this and the later lookups are made.
        ImageButton trailingButton = ViewFinder.find(rootView, id);
        if(trailingButton == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // trailingContainer
        id = ViewIds.trailingContainer;
        FrameLayout trailingContainer = ViewFinder.find(rootView, id);
        if(trailingContainer == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // resultsList
        id = ViewIds.recyclerView;
        // Uses the shared recyclerView id; the field name resultsList is local to this binding.
        RecyclerView resultsList = ViewFinder.find(rootView, id);
        if(resultsList == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // divider
        id = ViewIds.divider;
        // Declared as plain View, so any view type under the divider id satisfies this check; only
        // its presence matters.
        View divider = ViewFinder.find(rootView, id);
        if(divider == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // searchContainer
        id = ViewIds.searchContainer;
        FrameLayout searchContainer = ViewFinder.find(rootView, id);
        if(searchContainer == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // searchView
        id = ViewIds.searchView;
        // The last lookup; reaching the constructor below means all eight children were found.
        SearchView searchView = ViewFinder.find(rootView, id);
        if(searchView == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // rootView and searchBar receive the same object: the root cast once as searchBar above
        // and again here.
        return new SearchBarBinding((LinearLayout) rootView, leadingButton, leadingContainer,
            searchBar, trailingButton, trailingContainer, resultsList, divider, searchContainer,
            searchView);
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater)
    {
        // Null parent and attach false: the root is created without parent layout params and left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attach)
    {
        // attachToRoot is kept false so the inflater returns the root for bind; the attach flag is
        // honored by the addView below, which then needs a non-null parent.
        View root = inflater.inflate(LayoutIds2.searchBar, parent, false);
        if(attach)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRootView()
    {
        return rootView;
    }
}
