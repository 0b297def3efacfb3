/*
 * Holds a FrameLayout root with three required children: a TextView, a ListView and a
 * CoordinatorLayout. Both inflate overloads end in bind, which resolves the three IDs in order and
 * returns the holder only when all are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class ListBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  private ListBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyTextView,
      @NonNull ListView listView, @NonNull CoordinatorLayout coordinatorLayout) {
    this.rootView = rootView;
    this.emptyTextView = emptyTextView;
    this.listView = listView;
    this.coordinatorLayout = coordinatorLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is created detached and without a parent's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root. addView attaches it
    // afterward, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds2.listLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    missingId: {
      id = ViewIds.emptyText;
      TextView emptyTextView = ViewFinder.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = ViewIds.listView;
      ListView listView = ViewFinder.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ViewIds.listCoordinator;
      CoordinatorLayout coordinatorLayout = ViewFinder.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      // Casting only after all three lookups means missing children are reported before a
      // non-FrameLayout root fails with ClassCastException.
      return new ListBinding((FrameLayout) rootView, emptyTextView, listView, coordinatorLayout);
    }
    // If emptyText resolves but listView does not, id is ViewIds.listView here and listCoordinator
    // is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
