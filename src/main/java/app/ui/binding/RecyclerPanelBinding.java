/*
 * Holds references into a panel layout with a title, a list and two frames. inflate builds
 * recycler_panel and passes it to bind. bind checks four children in the order top frame, bottom
 * frame, title, list, and stops at the first missing one. The root must be a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.LayoutIds2;
import app.core.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class RecyclerPanelBinding {
    private final LinearLayout root;

    /**
     * Both frames are looked up by ID, so they are descendants of the root rather than the root
     * itself.
     */
    public final FrameLayout topFrame;
    public final FrameLayout bottomFrame;

    public final TextView titleText;
    public final RecyclerView recyclerView;

    private RecyclerPanelBinding(LinearLayout root, FrameLayout topFrame, FrameLayout bottomFrame,
                                 TextView titleText, RecyclerView recyclerView) {
        this.root = root;
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
        this.titleText = titleText;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() { return root; }

    /**
     * Each lookup reuses id so the NullPointerException message can report whichever ID failed.
     * For example, a layout lacking the title reports the panel_title_text resource name even if
     * the list is also absent, because the title is checked first.
     */
    public static RecyclerPanelBinding bind(View view) {
        int id;

        id = ViewIds.top_frame;
        FrameLayout frameTop = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frameTop == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.bottom_frame;
        FrameLayout frameBottom = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frameBottom == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.panel_title_text;
        TextView title = (TextView) ViewBindings.findChildViewById(view, id);
        if (title == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.recycler_view;
        RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recycler == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        return new RecyclerPanelBinding((LinearLayout) view, frameTop, frameBottom, title, recycler);
    }

    /**
     * attach true needs a non-null container, since the view is added by addView after inflation.
     */
    public static RecyclerPanelBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attach) {
        View view = inflater.inflate(LayoutIds2.recycler_panel, container, false);
        if (attach) container.addView(view);
        return bind(view);
    }
}
