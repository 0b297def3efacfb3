/*
 * Binds a search bar whose RelativeLayout root contains a frame and a text input; bind builds it
 * from an existing view and does not inflate one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.core.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class SearchBarBinding2 {
    private final RelativeLayout root;

    public final FrameLayout frame;
    /**
     * Same object as root: bind casts the passed view and stores it in both fields.
     */
    public final RelativeLayout container;
    public final EditText searchInput;

    private SearchBarBinding2(RelativeLayout root, FrameLayout frame, RelativeLayout container, EditText searchInput) {
        this.root = root;
        this.frame = frame;
        this.container = container;
        this.searchInput = searchInput;
    }

    /**
     * The frame is checked before the input, and both casts of the root throw ClassCastException
     * if the view is not a RelativeLayout.
     */
    public static SearchBarBinding2 bind(View view) {
        int id;

        id = ViewIds.search_frame;
        FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frame == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        RelativeLayout container = (RelativeLayout) view;

        id = ViewIds.search_input;
        EditText input = (EditText) ViewBindings.findChildViewById(view, id);
        if (input == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        return new SearchBarBinding2((RelativeLayout) view, frame, container, input);
    }
}
