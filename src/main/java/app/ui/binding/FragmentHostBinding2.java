/*
 * Binds the fragment-host layout: a ConstraintLayout root containing one FragmentContainerView
 * found by the contentContainer id. Both inflate overloads funnel into bind, which throws a
 * NullPointerException naming that id if the container is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class FragmentHostBinding2
{
    private final ConstraintLayout rootView;

    public final FragmentContainerView fragmentContainer;

    private FragmentHostBinding2(
        ConstraintLayout rootView,
        FragmentContainerView fragmentContainer)
    {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    public static FragmentHostBinding2 bind(@NonNull View rootView)
    {
        int id;

        // fragmentContainer
        id = ViewIds.contentContainer;
        // ToolbarFrameBinding2 binds this same contentContainer id as a FrameLayout in its own
        // layout; here it is held as a FragmentContainerView.
        FragmentContainerView fragmentContainer = ViewFinder.find(rootView, id);
        if(fragmentContainer == null)
        {
            String resName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        // Fails with ClassCastException if the root is not a ConstraintLayout.
        return new FragmentHostBinding2((ConstraintLayout) rootView, fragmentContainer);
    }

    @NonNull
    public static FragmentHostBinding2 inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHostBinding2 inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attach)
    {
        // Inflated with attachToRoot false so the returned view is this layout's root even when a
        // parent is given; attach then requires that parent be non-null.
        View root = inflater.inflate(LayoutIds2.fragmentHost, parent, false);
        if(attach)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRootView()
    {
        return rootView;
    }
}
