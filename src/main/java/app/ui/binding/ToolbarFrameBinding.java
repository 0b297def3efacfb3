/*
 * Binds a CoordinatorLayout-rooted layout holding a FrameLayout container and an appcompat
 * Toolbar. The one-argument inflate passes a null parent and false. The three-argument inflate
 * builds the tree from LayoutIds.toolbarFrame, adds it to parent when asked, and calls bind. bind
 * resolves frameContainer, then toolbar, and throws a NullPointerException naming the first one
 * that findView does not return.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.core.ViewIds;
import app.core.LayoutIds;
import views.ViewFinder;

public final class ToolbarFrameBinding {
  private final CoordinatorLayout root;

  public final FrameLayout frameContainer;

  public final Toolbar toolbar;

  private ToolbarFrameBinding(CoordinatorLayout root, FrameLayout frameContainer,
      Toolbar toolbar) {
    this.root = root;
    this.frameContainer = frameContainer;
    this.toolbar = toolbar;
  }

  public CoordinatorLayout getRoot() {
    return root;
  }

  public static ToolbarFrameBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ToolbarFrameBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from it
    // without attaching. A null parent is accepted unless attachToParent is true, in which case
    // the call fails at addView.
    View root = inflater.inflate(LayoutIds.toolbarFrame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolbarFrameBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.frameContainer;
      FrameLayout frameContainer = (FrameLayout) ViewFinder.findView(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = (Toolbar) ViewFinder.findView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ToolbarFrameBinding((CoordinatorLayout) rootView, frameContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
