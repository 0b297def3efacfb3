/*
 * Binds a screen layout with a toolbar, tabs, a list, an action button and a content frame, all
 * under a LinearLayout root. Both inflate entry points end in the three-argument one, which
 * creates tabbed_list and calls bind. bind resolves five children in order and throws on the first
 * missing ID. bodyLayout and root both refer to the passed view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import app.core.LayoutIds2;
import app.core.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class TabbedListBinding {
    private final LinearLayout root;

    public final MaterialButton actionButton;
    public final FrameLayout contentFrame;
    /**
     * Not looked up by ID: bind assigns the root view itself here.
     */
    public final LinearLayout bodyLayout;
    public final RecyclerView recyclerView;
    public final TabLayout tabLayout;
    public final Toolbar toolbar;

    private TabbedListBinding(LinearLayout root, MaterialButton actionButton, FrameLayout contentFrame, LinearLayout bodyLayout,
                              RecyclerView recyclerView, TabLayout tabLayout, Toolbar toolbar) {
        this.root = root;
        this.actionButton = actionButton;
        this.contentFrame = contentFrame;
        this.bodyLayout = bodyLayout;
        this.recyclerView = recyclerView;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
    }

    public LinearLayout getRoot() { return root; }

    /**
     * Checks run in the order action button, content frame, list, tab layout, toolbar. The first
     * absent ID is the one named in the NullPointerException, and later lookups are not attempted.
     */
    public static TabbedListBinding bind(View view) {
        int id;

        id = ViewIds.action_button;
        MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (actionButton == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.content_frame;
        FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (contentFrame == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        LinearLayout bodyLayout = (LinearLayout) view;

        id = ViewIds.recycler_view;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.tab_layout;
        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, id);
        if (tabLayout == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.toolbar;
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
        if (toolbar == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        return new TabbedListBinding((LinearLayout) view, actionButton, contentFrame, bodyLayout, recyclerView, tabLayout, toolbar);
    }

    /**
     * Passes a null container and attach false, so the returned root has no parent and no
     * container-derived layout parameters until the caller attaches it.
     */
    public static TabbedListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater call always passes attachToRoot false; attaching happens through addView only
     * when attach is true, which then requires a non-null container.
     */
    public static TabbedListBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attach) {
        View view = inflater.inflate(LayoutIds2.tabbed_list, container, false);
        if (attach) container.addView(view);
        return bind(view);
    }
}
