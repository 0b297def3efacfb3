/*
 * Binds a layout whose root is a ConstraintLayout holding a single ImageView, and exposes that
 * root both through getRoot and as the container field. inflate builds the tree from
 * LayoutIds.constraintImage, and bind fills the fields, throwing a NullPointerException that names
 * the image view's id if findView returns null for it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.core.ViewIds;
import app.core.LayoutIds;
import views.ViewFinder;

public final class ConstraintImageBinding {
  private final ConstraintLayout root;

  public final ConstraintLayout container;

  public final ImageView imageView;

  private ConstraintImageBinding(ConstraintLayout root, ConstraintLayout container,
      ImageView imageView) {
    this.root = root;
    this.container = container;
    this.imageView = imageView;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static ConstraintImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.constraintImage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConstraintImageBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type fails with
      // ClassCastException rather than the missing-view exception; container and root end up as
      // the same object.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.imageView;
      ImageView imageView = (ImageView) ViewFinder.findView(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new ConstraintImageBinding((ConstraintLayout) rootView, container, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
