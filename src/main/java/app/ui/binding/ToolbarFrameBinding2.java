/*
 * Binds the toolbar-frame layout: a CoordinatorLayout root holding a FrameLayout content container
 * and an AppCompat Toolbar. Both inflate overloads reach bind, which finds the container, then the
 * toolbar, throws a NullPointerException naming the first missing id, and casts the root last.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class ToolbarFrameBinding2
{
    private final CoordinatorLayout rootView;

    public final FrameLayout contentContainer;

    public final Toolbar toolbar;

    private ToolbarFrameBinding2(
        CoordinatorLayout rootView,
        FrameLayout contentContainer,
        Toolbar toolbar)
    {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ToolbarFrameBinding2 bind(@NonNull View rootView)
    {
        int id;

        // contentContainer
        id = ViewIds.contentContainer;
        // Shares the contentContainer id with FragmentHostBinding2, which binds it as a
        // FragmentContainerView in its own layout; here it is held as a FrameLayout.
        FrameLayout contentContainer = ViewFinder.find(rootView, id);
        if(contentContainer == null)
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

        return new ToolbarFrameBinding2((CoordinatorLayout) rootView, contentContainer, toolbar);
    }

    @NonNull
    public static ToolbarFrameBinding2 inflate(@NonNull LayoutInflater inflater)
    {
        // Passes a null parent and attach false, so nothing is attached and the null parent is
        // never dereferenced.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarFrameBinding2 inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attach)
    {
        // The inflater never attaches; the addView below does so only when attach is true, which
        // needs a non-null parent.
        View root = inflater.inflate(LayoutIds2.toolbarFrame, parent, false);
        if(attach)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    public CoordinatorLayout getRoot()
    {
        return rootView;
    }
}
