/*
 * Binds a RelativeLayout root holding one required TextView under messageTextId. inflate builds
 * the tree without attaching, optionally adds it to parent, and then hands the root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class RelativeTextBinding {

    private final RelativeLayout rootView;

    public final TextView messageText;

    private RelativeTextBinding(RelativeLayout rootView, TextView messageText) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With the attach flag true, a null parent fails at addView.
     */
    public static RelativeTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean reusedAttachToRoot) {
        View rootView = inflater.inflate(LayoutIds2.relativeTextLayout, parent, false);
        if (reusedAttachToRoot) parent.addView(rootView);
        return bind(rootView);
    }

    public static RelativeTextBinding bind(View rootView) {
        // A null lookup throws before the cast, so a missing text is reported even if the root has
        // the wrong type.
        TextView messageText = ViewFinder.find(rootView, ViewIds.messageTextId);
        if (messageText == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.messageTextId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws ClassCastException if the root is not a RelativeLayout.
        return new RelativeTextBinding((RelativeLayout) rootView, messageText);
    }
}
