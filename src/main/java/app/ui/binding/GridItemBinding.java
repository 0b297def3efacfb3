/*
 * Binds a grid cell layout rooted at a FrameLayout to seven view fields. bind looks up six ids in
 * a fixed order: icon, frame, image, labelFrame, label and action. The first one missing ends the
 * lookup with a NullPointerException naming it. actionFrame is the root itself rather than a
 * looked-up child. Field names follow the constructor, not the ids: the view with id ViewIds.icon
 * is stored as badge, ViewIds.frame as iconFrame and ViewIds.image as icon.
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

public final class GridItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout actionFrame;

  @NonNull
  public final ImageView action;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final FrameLayout labelFrame;

  @NonNull
  public final TextView label;

  @NonNull
  public final FrameLayout iconFrame;

  @NonNull
  public final ImageView icon;

  private GridItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout actionFrame,
      @NonNull ImageView action, @NonNull ImageView badge, @NonNull FrameLayout labelFrame,
      @NonNull TextView label, @NonNull FrameLayout iconFrame, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.actionFrame = actionFrame;
    this.action = action;
    this.badge = badge;
    this.labelFrame = labelFrame;
    this.label = label;
    this.iconFrame = iconFrame;
    this.icon = icon;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params only; attaching is done by addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds2.grid_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    missingId: {
      id = ViewIds.icon;;
      // The view with id ViewIds.icon becomes the badge field.
      ImageView badge = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = ViewIds.frame;;
      // The view with id ViewIds.frame becomes iconFrame.
      FrameLayout iconFrame = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (iconFrame == null) {
        break missingId;
      }

      id = ViewIds.image;;
      ImageView icon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.labelFrame;;
      FrameLayout labelFrame = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (labelFrame == null) {
        break missingId;
      }

      id = ViewIds.label;;
      TextView label = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // actionFrame is the root cast to FrameLayout and is taken between lookups, so a root of
      // another type throws ClassCastException here, after label was found and before action is
      // checked.
      FrameLayout actionFrame = (FrameLayout) rootView;

      id = ViewIds.action;;
      ImageView action = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      // rootView and actionFrame refer to the same object, so getRoot() and actionFrame are
      // interchangeable.
      return new GridItemBinding((FrameLayout) rootView, actionFrame, action, badge, labelFrame,
          label, iconFrame, icon);
    }
    // For example, if every lookup up to label succeeds but action is missing, id is
    // ViewIds.action and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
