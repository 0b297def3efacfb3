/*
 * Binds an already inflated edit-panel view whose root is a RelativeLayout; no inflate method is
 * offered, so the caller inflates the layout and passes its root to bind. bind looks up five
 * children by id, fails with a NullPointerException naming the first missing one, and uses the
 * root itself as the form container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.ViewIds;
import views.ViewFinder;

public final class EditPanelBinding
{
    private final RelativeLayout rootView;

    public final FrameLayout searchPrevious;

    public final RelativeLayout searchBar;

    public final FrameLayout searchNext;

    public final TextView searchCount;

    public final FrameLayout inputContainer;

    public final EditText searchInput;

    /**
     * Parameter and field names differ: leadingContainer is stored as searchPrevious,
     * formContainer as searchBar, trailingContainer as searchNext, hintText as searchCount and
     * inputField as searchInput.
     */
    private EditPanelBinding(
        RelativeLayout rootView,
        FrameLayout leadingContainer,
        RelativeLayout formContainer,
        FrameLayout trailingContainer,
        TextView hintText,
        FrameLayout inputContainer,
        EditText inputField)
    {
        this.rootView = rootView;
        this.searchPrevious = leadingContainer;
        this.searchBar = formContainer;
        this.searchNext = trailingContainer;
        this.searchCount = hintText;
        this.inputContainer = inputContainer;
        this.searchInput = inputField;
    }

    @NonNull
    public static EditPanelBinding bind(@NonNull View rootView)
    {
        // Reused for each lookup so the message in each failure branch names the id just tried.
        int id;

        // leadingContainer
        id = ViewIds.editLeadingContainer;
        FrameLayout leadingContainer = ViewFinder.find(rootView, id);
        if(leadingContainer == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // formContainer
        RelativeLayout formContainer = (RelativeLayout) rootView;

        // trailingContainer
        id = ViewIds.editTrailingContainer;
        FrameLayout trailingContainer = ViewFinder.find(rootView, id);
        if(trailingContainer == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // hintText
        id = ViewIds.hintText;
        TextView hintText = ViewFinder.find(rootView, id);
        if(hintText == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // inputContainer
        id = ViewIds.inputContainer;
        FrameLayout inputContainer = ViewFinder.find(rootView, id);
        if(inputContainer == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // inputField
        id = ViewIds.editField;
        // Found by the editField id, held locally as inputField and finally stored in searchInput.
        EditText inputField = ViewFinder.find(rootView, id);
        if(inputField == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // formContainer is the root cast to RelativeLayout, so rootView and searchBar end up as
        // the same object; that first cast runs before the trailing, hint, input-container and
        // field lookups, so a root of another type fails with ClassCastException before those
        // checks.
        return new EditPanelBinding((RelativeLayout) rootView, leadingContainer, formContainer,
            trailingContainer, hintText, inputContainer, inputField);
    }
}
