/*
 * Binds the switch-row layout: a RelativeLayout root with a primary and a secondary TextView and a
 * SwitchCompat toggle. inflate inflates it detached, attaches it to parent when asked, and calls
 * bind, which checks the three children in turn and throws a NullPointerException naming the first
 * missing id before casting the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class SwitchRowBinding
{
    private final RelativeLayout rootView;

    public final TextView primaryText;

    public final TextView secondaryText;

    public final SwitchCompat toggleSwitch;

    private SwitchRowBinding(
        RelativeLayout rootView,
        TextView primaryText,
        TextView secondaryText,
        SwitchCompat toggleSwitch)
    {
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.toggleSwitch = toggleSwitch;
    }

    @NonNull
    public static SwitchRowBinding bind(@NonNull View rootView)
    {
        // Reused by all three lookups so the failure message names the id currently being checked.
        int id;

        // primaryText
        id = ViewIds.title;
        // The primary text is found by the title id, the same id ImageTextRowBinding binds as its
        // title.
        TextView primaryText = ViewFinder.find(rootView, id);
        if(primaryText == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // secondaryText
        id = ViewIds.secondaryText;
        TextView secondaryText = ViewFinder.find(rootView, id);
        if(secondaryText == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // toggleSwitch
        id = ViewIds.toggleSwitch;
        SwitchCompat toggleSwitch = ViewFinder.find(rootView, id);
        if(toggleSwitch == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // The RelativeLayout cast comes last, so a wrong root type surfaces as ClassCastException
        // only after all three children were found.
        return new SwitchRowBinding((RelativeLayout) rootView, primaryText, secondaryText,
            toggleSwitch);
    }

    @NonNull
    public static SwitchRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attach)
    {
        View root = inflater.inflate(LayoutIds2.switchRow, parent, false);
        if(attach)
        {
            // Runs only with attach true; parent must then be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    public RelativeLayout getRoot()
    {
        return rootView;
    }
}
