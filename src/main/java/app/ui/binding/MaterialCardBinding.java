/*
 * Wraps an already-inflated MaterialCardView. bind finds a MaterialButton and a TextView by id and
 * reuses the root itself as hintView. There is no inflate or getRoot here, so the caller supplies
 * the view tree and keeps its own reference to it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.core.ViewIds;
import views.ViewFinder;

public final class MaterialCardBinding {

    /**
     * Holds the same object as hintView.
     */
    private final MaterialCardView rootView;

    public final MaterialButton hintDismissButton;

    public final MaterialCardView hintView;

    public final TextView labelText;

    /**
     * actionButton is stored in hintDismissButton and cardView in hintView; the parameter names
     * differ from the fields they fill.
     */
    private MaterialCardBinding(MaterialCardView rootView, MaterialButton actionButton, MaterialCardView cardView, TextView labelText) {
        this.rootView = rootView;
        this.hintDismissButton = actionButton;
        this.hintView = cardView;
        this.labelText = labelText;
    }

    public static MaterialCardBinding bind(View rootView) {

        MaterialButton actionButton = ViewFinder.find(rootView, ViewIds.hintDismissButton);
        if (actionButton == null) {
            String missingId = rootView.getResources().getResourceName( ViewIds.hintDismissButton);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast sits between the lookups. A missing button throws a NullPointerException first,
        // while a root that is not a MaterialCardView throws before the label is looked up.
        MaterialCardView cardView = (MaterialCardView) rootView;

        TextView labelText = ViewFinder.find(rootView, ViewIds.cardLabelTextId);
        if (labelText == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.cardLabelTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // cardView is passed twice, once as the root and once as hintView.
        return new MaterialCardBinding(cardView, actionButton, cardView, labelText);
    }
}
