/*
 * Binds an item card layout rooted at a FrameLayout to seven view fields. inflate builds the tree
 * and calls bind. bind looks up frame, image, label, title, divider and actions in that order, and
 * the first missing id ends in a NullPointerException naming it. container is the root itself, and
 * the view with id ViewIds.label is stored as subtitle.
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

public final class ItemCardBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout actions;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ItemCardBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull LinearLayout actions, @NonNull FrameLayout frame, @NonNull ImageView image,
      @NonNull View divider, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.actions = actions;
    this.frame = frame;
    this.image = image;
    this.divider = divider;
    this.subtitle = subtitle;
    this.title = title;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to addView, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(LayoutIds2.item_card2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    missingId: {
      id = ViewIds.frame;;
      FrameLayout frame = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ViewIds.image;;
      ImageView image = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.label;;
      // The view with id ViewIds.label becomes the subtitle field.
      TextView subtitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.title;;
      TextView title = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // container is the root cast to FrameLayout, taken after title is found; a root of another
      // type throws ClassCastException here.
      FrameLayout container = (FrameLayout) rootView;

      id = ViewIds.divider;;
      // No cast: divider is kept as a plain View, so any view type with this id is accepted and
      // only its absence fails.
      View divider = ViewFinder.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ViewIds.actions;;
      // actions must be a LinearLayout or a subclass, or the cast throws.
      LinearLayout actions = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      // Arguments follow the constructor order (container, actions, frame, image, divider,
      // subtitle, title), not the lookup order.
      return new ItemCardBinding((FrameLayout) rootView, container, actions, frame, image, divider,
          subtitle, title);
    }
    // For example, when divider is found but actions is not, id is ViewIds.actions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
