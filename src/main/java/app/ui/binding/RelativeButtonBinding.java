/*
 * Wraps an already-inflated RelativeLayout and resolves a Button, an ImageView and a TextView by
 * id. The root itself fills noticeLayout. There is no inflate or getRoot here, so callers pass in
 * and keep the view tree themselves.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.ViewIds;
import views.ViewFinder;

public final class RelativeButtonBinding {

    private final RelativeLayout rootView;

    public final Button detailsButton;

    public final ImageView iconView;

    public final TextView labelText;

    public final RelativeLayout noticeLayout;

    /**
     * actionButton is stored in detailsButton and container in noticeLayout; the parameter names
     * differ from the fields they fill.
     */
    private RelativeButtonBinding(RelativeLayout rootView, Button actionButton, ImageView iconView, TextView labelText, RelativeLayout container) {
        this.rootView = rootView;
        this.detailsButton = actionButton;
        this.iconView = iconView;
        this.labelText = labelText;
        this.noticeLayout = container;
    }

    public static RelativeButtonBinding bind(View rootView) {
        // The lookups run button, icon, then label, and the first null one ends bind with its
        // resource name in the message.
        Button actionButton = ViewFinder.find(rootView, ViewIds.details_button);
        if (actionButton == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.details_button);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        ImageView iconView = ViewFinder.find(rootView, ViewIds.relativeIconViewId);
        if (iconView == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.relativeIconViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        TextView labelText = ViewFinder.find(rootView, ViewIds.labelTextId);
        if (labelText == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.labelTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast twice, once for rootView and once for noticeLayout, so both fields hold
        // the same RelativeLayout.
        return new RelativeButtonBinding((RelativeLayout) rootView, actionButton, iconView, labelText, (RelativeLayout) rootView);
    }
}
