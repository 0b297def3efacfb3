package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.button.MaterialButton;

import app.core.ViewIds;
import views.ViewFinder;

/**
 * Has no inflate method and no getRoot. It only wraps an included view, and the root is also
 * exposed as actionContainer.
 */
public final class ButtonFrameBinding {
  private final FrameLayout root;

  public final MaterialButton actionButton;

  public final FrameLayout actionContainer;

  private ButtonFrameBinding(FrameLayout root, MaterialButton actionButton, FrameLayout frame) {
    this.root = root;
    this.actionButton = actionButton;
    this.actionContainer = frame;
  }

  public static ButtonFrameBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.actionButton;
      MaterialButton actionButton = (MaterialButton) ViewFinder.findView(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The same FrameLayout instance becomes both root and frame.
      FrameLayout view = (FrameLayout) rootView;
      return new ButtonFrameBinding(view, actionButton, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
