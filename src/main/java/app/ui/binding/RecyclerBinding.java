/*
 * Binds a RelativeLayout-rooted layout containing one RecyclerView. inflate builds it from
 * LayoutIds.recycler and adds the root to parent only when attachToParent is true. bind looks up
 * the RecyclerView and throws a NullPointerException with its resource name when findView returns
 * null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.core.LayoutIds;
import views.ViewFinder;

public final class RecyclerBinding {
  private final RelativeLayout root;

  public final RecyclerView recyclerView;

  private RecyclerBinding(RelativeLayout root, RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  public RelativeLayout getRoot() {
    return root;
  }

  public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findView(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast of rootView is the only check on the root's type; a root of a different layout
      // type throws ClassCastException here.
      return new RecyclerBinding((RelativeLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
