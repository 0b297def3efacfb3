/*
 * Binds a CoordinatorLayout-rooted screen holding a LinearLayout content area, a RecyclerView and
 * an appcompat Toolbar. inflate with only an inflater delegates to the three-argument form with a
 * null parent and no attaching. That form builds the tree from LayoutIds.listToolbar and calls
 * bind, which resolves the three children in order and yields the binding only when all of them
 * exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.core.LayoutIds;
import views.ViewFinder;

public final class ListToolbarBinding {
  private final CoordinatorLayout root;

  public final LinearLayout contentLayout;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  private ListToolbarBinding(CoordinatorLayout root, LinearLayout contentLayout,
      RecyclerView recyclerView, Toolbar toolbar) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public CoordinatorLayout getRoot() {
    return root;
  }

  public static ListToolbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added to parent
    // afterwards, so bind sees the same tree either way.
    View root = inflater.inflate(LayoutIds.listToolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListToolbarBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.contentLayout;
      LinearLayout contentLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findView(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = (Toolbar) ViewFinder.findView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, after all three
      // lookups succeeded.
      return new ListToolbarBinding((CoordinatorLayout) rootView, contentLayout, recyclerView,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
