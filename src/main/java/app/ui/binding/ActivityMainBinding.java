/*
 * Holds the views of an inflated layout whose root is a LinearLayout: a toolbar, a view pager, a
 * floating action button, and two nested bindings built from child views. Callers either inflate
 * LayoutIds2.activityEntityPager through inflate or pass an already inflated view to bind, and
 * both paths end in bind. bind looks up each child by id and builds the holder only when all five
 * are found. The first child it cannot find is reported by its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.core.LayoutIds2;
import app.core.ViewIds;

public final class ActivityMainBinding {
    private final LinearLayout rootView;

    /**
     * Built by MaterialCardBinding.bind from the child found under ViewIds.pageContent, not taken
     * as the raw view.
     */
    public final MaterialCardBinding pageContent;

    public final FloatingActionButton fab;

    /**
     * Built by ButtonFrameBinding.bind from the child found under ViewIds.bottomBarLayout.
     */
    public final ButtonFrameBinding bottomBarLayout;

    public final Toolbar toolbar;

    public final ViewPager pager;

    private ActivityMainBinding(LinearLayout rootView, MaterialCardBinding pageContent, FloatingActionButton fab, ButtonFrameBinding bottomBarLayout,
            Toolbar toolbar, ViewPager pager) {
        this.rootView = rootView;
        this.pageContent = pageContent;
        this.fab = fab;
        this.bottomBarLayout = bottomBarLayout;
        this.toolbar = toolbar;
        this.pager = pager;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has no container to take layout params from, and the root is
     * left unattached.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent goes to the inflater only so it can build layout params; attachToRoot is
        // false and the view is added by hand below, so it is added once. If attachToParent is
        // true, parent must be non-null or addView throws.
        View root = inflater.inflate(LayoutIds2.activityEntityPager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // Each lookup stores its id here first, so when a view is null and control falls out of
        // the nested checks, id names the first missing view in this order: pageContent, fab,
        // bottomBarLayout, toolbar, viewPager.
        int id;
        missingId:
        {
            id = ViewIds.pageContent;
            View pageContent = ViewBindings.findChildViewById(rootView, id);
            if (pageContent != null) {
                // The nested binding is built before the later lookups run, so it is created even
                // when a view checked after it turns out to be missing.
                MaterialCardBinding pageContentBinding = MaterialCardBinding.bind(pageContent);
                id = ViewIds.fab;
                FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
                if (fab != null) {
                    id = ViewIds.bottomBarLayout;
                    View bottomBarLayout = ViewBindings.findChildViewById(rootView, id);
                    if (bottomBarLayout != null) {
                        ButtonFrameBinding bottomBarLayoutBinding = ButtonFrameBinding.bind(bottomBarLayout);
                        id = ViewIds.toolbar;
                        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                        if (toolbar != null) {
                            id = ViewIds.viewPager;
                            ViewPager pager = ViewBindings.findChildViewById(rootView, id);
                            if (pager != null) {
                                // The cast throws ClassCastException if the root is not a
                                // LinearLayout, and it is reached only after all five children
                                // were found.
                                return new ActivityMainBinding((LinearLayout) rootView, pageContentBinding, fab, bottomBarLayoutBinding,
                                        toolbar, pager);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the numeric id becomes its resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
