/*
 * Gives typed access to the views of one inflated button-panel layout: a LinearLayout root and six
 * required children, among them a MaterialButton, a label, a RecyclerView and three FrameLayout
 * slots. inflate builds the view tree and hands it to bind, and bind can also be called on a tree
 * the caller inflated. bind looks up each child by id through ViewFinder and throws on the first
 * one that is absent, so every binding it returns holds only non-null views, fixed at
 * construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class ButtonPanelBinding
{
    private final LinearLayout rootView;

    public final FrameLayout leadingContainer;

    public final MaterialButton actionButton;

    public final FrameLayout trailingContainer;

    public final FrameLayout footerContainer;

    public final TextView label;

    public final RecyclerView recyclerView;

    /**
     * Private, so instances come only from bind, after every argument has passed its null check.
     */
    private ButtonPanelBinding(
        LinearLayout rootView,
        FrameLayout leadingContainer,
        MaterialButton actionButton,
        FrameLayout trailingContainer,
        FrameLayout footerContainer,
        TextView label,
        RecyclerView recyclerView)
    {
        this.rootView = rootView;
        this.leadingContainer = leadingContainer;
        this.actionButton = actionButton;
        this.trailingContainer = trailingContainer;
        this.footerContainer = footerContainer;
        this.label = label;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ButtonPanelBinding bind(@NonNull View rootView)
    {
        // One id variable is reused so that each failure branch reports the id of the lookup that
        // just failed.
        int id;

        // leadingContainer
        id = ViewIds.panelLeadingContainer;
        FrameLayout leadingContainer = ViewFinder.find(rootView, id);
        if(leadingContainer == null)
        {
            // getResourceName turns the numeric id into its full package:type/name form for the
            // message; it throws Resources.NotFoundException itself if the id is unknown to these
            // resources.
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // actionButton
        id = ViewIds.actionButton;
        MaterialButton actionButton = ViewFinder.find(rootView, id);
        if(actionButton == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // trailingContainer
        id = ViewIds.panelTrailingContainer;
        FrameLayout trailingContainer = ViewFinder.find(rootView, id);
        if(trailingContainer == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // footerContainer
        id = ViewIds.footerContainer;
        FrameLayout footerContainer = ViewFinder.find(rootView, id);
        if(footerContainer == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // label
        id = ViewIds.label;
        TextView label = ViewFinder.find(rootView, id);
        if(label == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // recyclerView
        id = ViewIds.recyclerView;
        RecyclerView recyclerView = ViewFinder.find(rootView, id);
        if(recyclerView == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // The root must itself be a LinearLayout; any other root type fails here with a
        // ClassCastException, and only after all six child lookups have passed.
        return new ButtonPanelBinding((LinearLayout) rootView, leadingContainer, actionButton,
            trailingContainer, footerContainer, label, recyclerView);
    }

    @NonNull
    public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attach)
    {
        // attachToRoot stays false: the parent, when given, is still used to build the root's
        // layout params, and the call returns the inflated root rather than the parent, which is
        // the view bind must receive.
        View root = inflater.inflate(LayoutIds2.buttonPanel, parent, false);
        // When attach is true, parent must be non-null; the root is then added as the parent's
        // last child.
        if(attach)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRootView()
    {
        return rootView;
    }
}
