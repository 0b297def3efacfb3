/*
 * Gives typed access to a layout whose root is a FrameLayout holding one required Button. inflate
 * builds the view tree and passes it to bind. bind looks up the button and returns a binding, or
 * throws an exception that names the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class ButtonFrameBinding2 {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button button;

  private ButtonFrameBinding2(@NonNull FrameLayout rootView, @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonFrameBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params, and the addView
    // below does the attaching; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(LayoutIds2.button_frame2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonFrameBinding2 bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    missingId: {
      id = ViewIds.button;
      // A null result breaks out of the labeled block to the throw; a view of another type under
      // this id makes the cast throw ClassCastException.
      Button button = (Button) ViewFinder.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new ButtonFrameBinding2((FrameLayout) rootView, button);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
