/*
 * Holds the views of a layout rooted in a CoordinatorLayout: a MaterialToolbar, an AppBarLayout, a
 * NestedScrollView, and an ImageGridBinding for the child under ViewIds.content. inflate loads
 * LayoutIds2.detailScreen and hands the result to bind. bind resolves the four children in a fixed
 * order and throws, naming the first one that is absent.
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

import app.core.LayoutIds2;
import app.core.ViewIds;

public final class DetailScreenBinding {
    private final CoordinatorLayout rootView;

    public final MaterialToolbar toolbar;

    public final AppBarLayout appBar;

    /**
     * Wraps the child with id ViewIds.content through ImageGridBinding.bind.
     */
    public final ImageGridBinding headerSection;

    public final NestedScrollView scrollView;

    private DetailScreenBinding(CoordinatorLayout rootView, MaterialToolbar toolbar, AppBarLayout appBar,
            ImageGridBinding headerSection, NestedScrollView scrollView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.appBar = appBar;
        this.headerSection = headerSection;
        this.scrollView = scrollView;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static DetailScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params; attaching happens below, and it needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds2.detailScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DetailScreenBinding bind(View rootView) {
        // Holds the id being looked up, in the order materialToolbar, appBarLayout, content,
        // scrollView, so a failure reports the first id that was not found.
        int id;
        missingId:
        {
            id = ViewIds.materialToolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                id = ViewIds.appBarLayout;
                AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
                if (appBar != null) {
                    id = ViewIds.content;
                    View headerSection = ViewBindings.findChildViewById(rootView, id);
                    if (headerSection != null) {
                        // Created before scrollView is checked, so it is built even if scrollView
                        // is then missing.
                        ImageGridBinding headerSectionBinding = ImageGridBinding.bind(headerSection);
                        id = ViewIds.scrollView;
                        NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                        if (scrollView != null) {
                            return new DetailScreenBinding((CoordinatorLayout) rootView, toolbar, appBar, headerSectionBinding, scrollView);
                        }
                    }
                }
            }
        }
        // Runs only after a null lookup; the message carries the resource name of the id still
        // held above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
