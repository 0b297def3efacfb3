/*
 * Wraps one inflated layout whose root is a CoordinatorLayout and holds typed references to its
 * toolbar, app bar, floating action button and fragment container. inflate creates the view tree
 * from LayoutIds.appBar and hands it to bind. bind looks up each child by id through ViewFinder,
 * in a fixed order, and builds the instance only when all four are found. The first child that is
 * absent stops the lookup, and its resource name is reported in a NullPointerException, so a
 * caller gets either a complete binding or an exception, never a partial one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.core.ViewIds;
import app.core.LayoutIds;
import views.ViewFinder;

public final class AppBarBinding {
  private final CoordinatorLayout root;

  public final MaterialToolbar toolbar;

  public final AppBarLayout appBar;

  public final FloatingActionButton fab;

  public final FragmentContainerView fragmentContainer;

  private AppBarBinding(CoordinatorLayout root, MaterialToolbar toolbar, AppBarLayout appBar,
      FloatingActionButton fab, FragmentContainerView fragmentContainer) {
    this.root = root;
    this.toolbar = toolbar;
    this.appBar = appBar;
    this.fab = fab;
    this.fragmentContainer = fragmentContainer;
  }

  public CoordinatorLayout getRoot() {
    return root;
  }

  public static AppBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params and the add is done by hand below; passing attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(LayoutIds.appBar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AppBarBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.appBarToolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewFinder.findView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.appBar;
      AppBarLayout appBar = (AppBarLayout) ViewFinder.findView(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.fab;
      FloatingActionButton fab = (FloatingActionButton) ViewFinder.findView(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = ViewIds.fragmentContainer;
      FragmentContainerView fragmentContainer = (FragmentContainerView) ViewFinder.findView(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new AppBarBinding((CoordinatorLayout) rootView, toolbar, appBar, fab, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
