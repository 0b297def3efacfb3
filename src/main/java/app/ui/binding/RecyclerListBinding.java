/*
 * Binds a LinearLayout whose single required child is a RecyclerView; inflate creates
 * recycler_list and bind resolves the list by ID, throwing if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.core.LayoutIds2;
import app.core.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class RecyclerListBinding {
    private final LinearLayout root;

    public final RecyclerView recyclerView;

    private RecyclerListBinding(LinearLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() { return root; }

    /**
     * The exception message carries the resource name for the ID, so a layout missing its list
     * fails here rather than at first use.
     */
    public static RecyclerListBinding bind(View view) {
        int id = ViewIds.recycler_view;
        RecyclerView rv = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (rv == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        return new RecyclerListBinding((LinearLayout) view, rv);
    }

    /**
     * Because the view is inflated with attachToRoot false and added afterwards, a null container
     * is acceptable only when attach is false.
     */
    public static RecyclerListBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attach) {
        View view = inflater.inflate(LayoutIds2.recycler_list, container, false);
        if (attach) container.addView(view);
        return bind(view);
    }
}
