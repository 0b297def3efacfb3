/*
 * Holds a FrameLayout root plus five required children: an icon FrameLayout, two ImageViews, a
 * TextView and a third ImageView used as an action icon. inflate creates the layout and passes its
 * root to bind, which checks the children in declaration order and builds the holder only when all
 * are found. containerFrame is the root itself, not a separate child.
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

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class IconGridBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerFrame;

  @NonNull
  public final FrameLayout iconFrame;

  @NonNull
  public final ImageView leadingIcon;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView trailingIcon;

  @NonNull
  public final ImageView actionIcon;

  private IconGridBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout containerFrame,
      @NonNull FrameLayout iconFrame, @NonNull ImageView leadingIcon, @NonNull TextView textView,
      @NonNull ImageView trailingIcon, @NonNull ImageView actionIcon) {
    this.rootView = rootView;
    this.containerFrame = containerFrame;
    this.iconFrame = iconFrame;
    this.leadingIcon = leadingIcon;
    this.textView = textView;
    this.trailingIcon = trailingIcon;
    this.actionIcon = actionIcon;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds2.iconGridLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconGridBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    missingId: {
      // This cast comes before the lookups, so a root of the wrong type fails with
      // ClassCastException before any ID is checked.
      FrameLayout containerFrame = (FrameLayout) rootView;

      id = ViewIds.iconFrame;
      FrameLayout iconFrame = ViewFinder.findChildViewById(rootView, id);
      if (iconFrame == null) {
        break missingId;
      }

      id = ViewIds.iconImage;
      // The field is called leadingIcon but is found under ViewIds.iconImage, and textView is
      // found under ViewIds.labelText.
      ImageView leadingIcon = ViewFinder.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = ViewIds.labelText;
      TextView textView = ViewFinder.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ViewIds.trailingIcon;
      ImageView trailingIcon = ViewFinder.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = ViewIds.actionIcon;
      ImageView actionIcon = ViewFinder.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      return new IconGridBinding((FrameLayout) rootView, containerFrame, iconFrame, leadingIcon,
          textView, trailingIcon, actionIcon);
    }
    // Only a break reaches here, with id left at the lookup that failed. For example, if iconFrame
    // and iconImage are found but labelText is not, id is ViewIds.labelText and the message names
    // that resource; trailingIcon and actionIcon are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
