/*
 * Binds a RelativeLayout-rooted row layout to three LinearLayouts, a TextView and a FrameLayout.
 * Either inflate overload builds the tree from LayoutIds.detailRow and passes it to bind; the
 * one-argument form uses no parent, so the root gets no parent-derived layout params and is not
 * attached. bind resolves the five ids in order and throws on the first one findView cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.ViewIds;
import app.core.LayoutIds;
import views.ViewFinder;

public final class DetailRowBinding {
  private final RelativeLayout root;

  public final LinearLayout firstOption;

  public final LinearLayout secondOption;

  public final LinearLayout thirdRow;

  public final TextView labelText;

  public final FrameLayout frame;

  /**
   * The parameters firstRow and secondRow are stored in firstOption and secondOption, and bind
   * fills them from the current_location and select_location ids respectively.
   */
  private DetailRowBinding(RelativeLayout root, LinearLayout firstRow, LinearLayout secondRow,
      LinearLayout thirdRow, TextView labelText, FrameLayout frame) {
    this.root = root;
    this.firstOption = firstRow;
    this.secondOption = secondRow;
    this.thirdRow = thirdRow;
    this.labelText = labelText;
    this.frame = frame;
  }

  public RelativeLayout getRoot() {
    return root;
  }

  public static DetailRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DetailRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.detailRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailRowBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.current_location;
      LinearLayout firstRow = (LinearLayout) ViewFinder.findView(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = ViewIds.select_location;
      LinearLayout secondRow = (LinearLayout) ViewFinder.findView(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = ViewIds.footerLayout;
      LinearLayout thirdRow = (LinearLayout) ViewFinder.findView(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = ViewIds.labelText;
      TextView labelText = (TextView) ViewFinder.findView(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.contentContainer;
      FrameLayout frame = (FrameLayout) ViewFinder.findView(rootView, id);
      if (frame == null) {
        break missingId;
      }

      return new DetailRowBinding((RelativeLayout) rootView, firstRow, secondRow, thirdRow,
          labelText, frame);
    }
    // Only reached through a break, with id holding the lookup that failed: if both labelText and
    // contentContainer are absent, for example, the message names labelText because it is checked
    // first. getResourceName itself throws Resources.NotFoundException if the id is not a
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
