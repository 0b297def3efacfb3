/*
 * Binds a row layout rooted at a LinearLayout with a frame, an icon and two text views. inflate
 * builds the tree and calls bind. bind looks up rowFrame, rowLabel, label and rowIcon in that
 * order, and the first missing id ends in a NullPointerException naming it. The row field is the
 * root itself. The view with id ViewIds.label is stored as secondaryLabel, while label holds the
 * view with id ViewIds.rowLabel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class ToolbarRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout row;

  @NonNull
  public final TextView secondaryLabel;

  private ToolbarRowBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frame,
      @NonNull ImageView icon, @NonNull TextView label, @NonNull LinearLayout row,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.frame = frame;
    this.icon = icon;
    this.label = label;
    this.row = row;
    // The constructor parameter subtitle is stored under the field name secondaryLabel.
    this.secondaryLabel = subtitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the layout root; addView attaches it afterwards when
    // asked.
    View root = inflater.inflate(LayoutIds2.toolbar_row2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarRowBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    missingId: {
      id = ViewIds.rowFrame;
      FrameLayout frame = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ViewIds.rowLabel;
      // The label field comes from ViewIds.rowLabel, not from ViewIds.label.
      TextView label = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // row is the root cast to LinearLayout, taken after label is found; a root of another type
      // throws ClassCastException here, before the remaining lookups.
      LinearLayout row = (LinearLayout) rootView;

      id = ViewIds.label;
      // The view with id ViewIds.label becomes secondaryLabel through the constructor's subtitle
      // parameter.
      TextView subtitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.rowIcon;
      ImageView icon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Arguments follow the constructor order (frame, icon, label, row, subtitle), not the lookup
      // order.
      return new ToolbarRowBinding((LinearLayout) rootView, frame, icon, label, row, subtitle);
    }
    // For example, when the frame and both labels are found but the icon is not, the message names
    // ViewIds.rowIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
