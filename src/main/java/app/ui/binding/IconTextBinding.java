/*
 * Binds a FrameLayout-rooted layout holding an icon and a text view. inflate builds the tree and
 * calls bind. bind looks up the icon, then the text, and the first missing one is reported by id
 * in a NullPointerException. The frame field is the root itself, so frame and getRoot return the
 * same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class IconTextBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final AppCompatTextView text;

  private IconTextBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull FrameLayout frame, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.frame = frame;
    this.text = text;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so that bind gets the layout root; attaching happens
    // afterwards through addView.
    View root = inflater.inflate(LayoutIds2.icon_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconTextBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    missingId: {
      id = ViewIds.icon;
      // A missing icon stops the lookup before the root is cast or the text is searched.
      ImageView icon = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Not a lookup: the root is reused as frame, and a root of another type throws
      // ClassCastException here.
      FrameLayout frame = (FrameLayout) rootView;

      id = ViewIds.text;
      // The view must be an AppCompatTextView or a subclass of it; a plain TextView under this id
      // makes the cast throw rather than reach the null check.
      AppCompatTextView text = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new IconTextBinding((FrameLayout) rootView, icon, frame, text);
    }
    // id holds either ViewIds.icon or ViewIds.text, whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
