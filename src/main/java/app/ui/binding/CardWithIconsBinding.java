/*
 * Binds a card layout rooted at a FrameLayout to five typed view fields. inflate creates the tree
 * and hands it to bind. bind looks up the frame, image, label and badge ids in that order, and the
 * first one not found stops the lookup with a NullPointerException naming it. The container field
 * is never looked up: it is the root itself, so container and getRoot return the same object.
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

public final class CardWithIconsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView label;

  private CardWithIconsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull FrameLayout frame, @NonNull ImageView icon, @NonNull ImageView badge,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.container = container;
    this.frame = frame;
    this.icon = icon;
    this.badge = badge;
    this.label = label;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardWithIconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView, so
    // attachToParent true with a null parent fails at that call.
    View root = inflater.inflate(LayoutIds2.card_with_icons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardWithIconsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    missingId: {
      // Taken by casting the root, so this field cannot be missing; a root that is not a
      // FrameLayout throws ClassCastException here, before any id is checked.
      FrameLayout container = (FrameLayout) rootView;
      id = ViewIds.frame;;
      FrameLayout frame = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ViewIds.image;;
      // The view with id ViewIds.image is stored in the field named icon.
      ImageView icon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.label;;
      TextView label = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ViewIds.badge;;
      ImageView badge = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // The constructor takes badge before label, the reverse of the lookup order, so the
      // arguments are reordered here.
      return new CardWithIconsBinding((FrameLayout) rootView, container, frame, icon, badge, label);
    }
    // id keeps the value set just before the failed lookup; for example, when frame and icon are
    // found but label is not, the message names ViewIds.label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
