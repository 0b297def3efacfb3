/*
 * Binds the input-form layout: a LinearLayoutCompat root around a Material text field with its
 * TextInputLayout wrapper, a LinearLayout of options and a RecyclerView of results. inflate
 * creates the tree detached, optionally adds it to parent, and passes it to bind. bind checks the
 * four children in declaration order, throws a NullPointerException naming the first missing id,
 * and casts the root only after all four are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class InputFormBinding
{
    /**
     * Typed as LinearLayoutCompat, which is not a LinearLayout subclass, so a plain LinearLayout
     * root would fail the cast in bind.
     */
    private final LinearLayoutCompat rootView;

    public final TextInputEditText inputField;

    public final TextInputLayout inputWrapper;

    public final LinearLayout optionsContainer;

    public final RecyclerView resultsList;

    private InputFormBinding(
        LinearLayoutCompat rootView,
        TextInputEditText inputField,
        TextInputLayout inputWrapper,
        LinearLayout optionsContainer,
        RecyclerView resultsList)
    {
        this.rootView = rootView;
        this.inputField = inputField;
        this.inputWrapper = inputWrapper;
        this.optionsContainer = optionsContainer;
        this.resultsList = resultsList;
    }

    @NonNull
    public static InputFormBinding bind(@NonNull View rootView)
    {
        int id;

        // inputField
        id = ViewIds.inputField;
        // The editable text field itself; its TextInputLayout wrapper is bound separately below
        // under the inputWrapper id.
        TextInputEditText inputField = ViewFinder.find(rootView, id);
        if(inputField == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // inputWrapper
        id = ViewIds.inputWrapper;
        TextInputLayout inputWrapper = ViewFinder.find(rootView, id);
        if(inputWrapper == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // optionsContainer
        id = ViewIds.optionsContainer;
        LinearLayout optionsContainer = ViewFinder.find(rootView, id);
        if(optionsContainer == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // resultsList
        id = ViewIds.recyclerView;
        // Found by the shared recyclerView id; only the field is named resultsList.
        RecyclerView resultsList = ViewFinder.find(rootView, id);
        if(resultsList == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        return new InputFormBinding((LinearLayoutCompat) rootView, inputField, inputWrapper,
            optionsContainer, resultsList);
    }

    @NonNull
    public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attach)
    {
        // attachToRoot stays false so inflate returns this root rather than the parent; when
        // attach is true parent must be non-null for the addView below.
        View root = inflater.inflate(LayoutIds2.inputForm, parent, false);
        if(attach)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayoutCompat getRootView()
    {
        return rootView;
    }
}
