/*
 * Holds the views of a screen rooted in a CoordinatorLayout: a toolbar and app bar, a
 * BottomAppBar, a floating action button, a NestedScrollView, and a SubmissionFormBinding for the
 * form under ViewIds.content. inflate loads LayoutIds2.screenBottomBar and defers to bind. bind
 * checks six children in a fixed order and builds the holder only when all are found. The nested
 * form binding checks its own seventeen children while bind runs, so a failure can come from
 * either level.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.core.LayoutIds2;
import app.core.ViewIds;

public final class ScreenBottomBarBinding {
    private final CoordinatorLayout rootView;

    public final MaterialToolbar toolbar;

    public final AppBarLayout appBar;

    /**
     * Filled from the child with id ViewIds.bottomAppBar.
     */
    public final BottomAppBar bottomAppBar;

    /**
     * Built by SubmissionFormBinding.bind from the child with id ViewIds.content, so that child
     * must contain every view the form binding looks up.
     */
    public final SubmissionFormBinding content;

    public final FloatingActionButton fab;

    public final NestedScrollView scrollView;

    private ScreenBottomBarBinding(CoordinatorLayout rootView, MaterialToolbar toolbar, AppBarLayout appBar, BottomAppBar bottomBar,
            SubmissionFormBinding contentSection, FloatingActionButton fab, NestedScrollView scrollView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.appBar = appBar;
        this.bottomAppBar = bottomBar;
        this.content = contentSection;
        this.fab = fab;
        this.scrollView = scrollView;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ScreenBottomBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attaching is manual and needs a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(LayoutIds2.screenBottomBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScreenBottomBarBinding bind(View rootView) {
        // Lookup order is materialToolbar, appBarLayout, bottomAppBar, content, fab, scrollView;
        // id keeps the one being tried.
        int id;
        missingId:
        {
            id = ViewIds.materialToolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                id = ViewIds.appBarLayout;
                AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
                if (appBar != null) {
                    id = ViewIds.bottomAppBar;
                    BottomAppBar bottomBar = ViewBindings.findChildViewById(rootView, id);
                    if (bottomBar != null) {
                        id = ViewIds.content;
                        View contentSection = ViewBindings.findChildViewById(rootView, id);
                        if (contentSection != null) {
                            // If the form lacks one of its own views, SubmissionFormBinding.bind
                            // throws here with that inner id, before fab and scrollView are ever
                            // checked.
                            SubmissionFormBinding contentSectionBinding = SubmissionFormBinding.bind(contentSection);
                            id = ViewIds.fab;
                            FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
                            if (fab != null) {
                                id = ViewIds.scrollView;
                                NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                                if (scrollView != null) {
                                    // The cast throws ClassCastException if the root is not a
                                    // CoordinatorLayout, and it is reached only after all six
                                    // children were found.
                                    return new ScreenBottomBarBinding((CoordinatorLayout) rootView, toolbar, appBar, bottomBar,
                                            contentSectionBinding, fab, scrollView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup at this level returned null; the id's resource name goes into
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
