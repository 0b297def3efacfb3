/*
 * Binds an already inflated FrameLayout that holds a back button and a next button. There is no
 * inflate and no getRoot, so the caller supplies the root to bind, and the root is reachable
 * afterwards only through the frame field, which is the same object. bind looks up backButton,
 * then nextButton, and throws naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import app.core.ViewIds;
import views.ViewFinder;

public final class TwoButtonBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageButton nextButton;

  private TwoButtonBinding(@NonNull FrameLayout rootView, @NonNull ImageButton backButton,
      @NonNull FrameLayout frame, @NonNull ImageButton nextButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.frame = frame;
    this.nextButton = nextButton;
  }

  @NonNull
  public static TwoButtonBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    missingId: {
      id = ViewIds.backButton;
      // Both buttons must be ImageButton instances; any other type under this id makes the cast
      // throw.
      ImageButton backButton = (ImageButton) ViewFinder.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // frame is the root cast to FrameLayout, taken after backButton is found, so a root of
      // another type throws ClassCastException here.
      FrameLayout frame = (FrameLayout) rootView;

      id = ViewIds.nextButton;
      ImageButton nextButton = (ImageButton) ViewFinder.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      return new TwoButtonBinding((FrameLayout) rootView, backButton, frame, nextButton);
    }
    // id is ViewIds.backButton or ViewIds.nextButton, matching the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
