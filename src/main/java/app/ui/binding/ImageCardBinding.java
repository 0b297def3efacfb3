/*
 * Holds a FrameLayout root and the views inside it: a FrameLayout found under the icon-frame ID,
 * an ImageView, a LinearLayoutCompat label container with its TextView, and a trailing ImageView.
 * The root is exposed twice, through getRoot() and endFrame. inflate creates the layout and passes
 * its root to bind, which resolves the five IDs in order and throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class ImageCardBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerFrame;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayoutCompat labelLayout;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final FrameLayout endFrame;

  @NonNull
  public final ImageView endIcon;

  private ImageCardBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout containerFrame,
      @NonNull ImageView iconImage, @NonNull LinearLayoutCompat labelLayout,
      @NonNull TextView labelView, @NonNull FrameLayout endFrame, @NonNull ImageView endIcon) {
    this.rootView = rootView;
    this.containerFrame = containerFrame;
    this.iconImage = iconImage;
    this.labelLayout = labelLayout;
    this.labelView = labelView;
    this.endFrame = endFrame;
    this.endIcon = endIcon;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds2.imageCardLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    missingId: {
      // containerFrame is a child found under ViewIds.iconFrame, not the root; the root is stored
      // as endFrame further down.
      id = ViewIds.iconFrame;
      FrameLayout containerFrame = ViewFinder.findChildViewById(rootView, id);
      if (containerFrame == null) {
        break missingId;
      }

      id = ViewIds.iconImage;
      ImageView iconImage = ViewFinder.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.labelContainer;
      LinearLayoutCompat labelLayout = ViewFinder.findChildViewById(rootView, id);
      if (labelLayout == null) {
        break missingId;
      }

      id = ViewIds.labelText;
      TextView labelView = ViewFinder.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      // The cast runs only after the four earlier lookups succeed. A missing child among them is
      // reported before a wrong root type fails with ClassCastException, while a missing trailing
      // icon is reported after it.
      FrameLayout endFrame = (FrameLayout) rootView;

      // endIcon is found under ViewIds.trailingIcon; if only this lookup fails, the message names
      // that ID.
      id = ViewIds.trailingIcon;
      ImageView endIcon = ViewFinder.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      return new ImageCardBinding((FrameLayout) rootView, containerFrame, iconImage, labelLayout,
          labelView, endFrame, endIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
