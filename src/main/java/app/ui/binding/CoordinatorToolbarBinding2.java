/*
 * Holds typed references to a LinearLayout root and its three required children: a content
 * FrameLayout, a CoordinatorLayout and a Toolbar. Either inflate overload creates the layout and
 * hands its root to bind, and bind can also be called directly on a root inflated elsewhere. bind
 * builds the holder only when every child ID resolves; otherwise it throws, naming the first ID
 * that did not resolve.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class CoordinatorToolbarBinding2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerFrame;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Toolbar toolbar;

  private CoordinatorToolbarBinding2(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerFrame, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.containerFrame = containerFrame;
    this.coordinatorLayout = coordinatorLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatorToolbarBinding2 inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created without a parent's layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoordinatorToolbarBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root. When
    // attachToParent is true the view is added by hand, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds2.coordinatorToolbarLayout2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatorToolbarBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    missingId: {
      id = ViewIds.contentFrame;
      FrameLayout containerFrame = ViewFinder.findChildViewById(rootView, id);
      if (containerFrame == null) {
        break missingId;
      }

      id = ViewIds.coordinator;
      CoordinatorLayout coordinatorLayout = ViewFinder.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting after the lookups means a missing child is reported before a wrong root type fails
      // with ClassCastException.
      return new CoordinatorToolbarBinding2((LinearLayout) rootView, containerFrame,
          coordinatorLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
