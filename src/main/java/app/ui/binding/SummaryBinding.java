/*
 * Binds a RelativeLayout-rooted layout with three LinearLayouts, two TextViews and a FrameLayout.
 * inflate builds it from LayoutIds.summary, and the one-argument form uses no parent and no
 * attaching. bind looks up the six children in order and throws on the first missing one. Several
 * constructor parameters are renamed on the way to the fields, so a field's name does not show the
 * id it comes from.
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

public final class SummaryBinding {
  private final RelativeLayout root;

  public final LinearLayout firstOption;

  public final LinearLayout secondOption;

  public final LinearLayout footerLayout;

  public final TextView messageText;

  public final TextView subtitleText;

  public final FrameLayout contentFrame;

  /**
   * Parameters map to fields as follows: headerLayout to firstOption, bodyLayout to secondOption,
   * and titleText to messageText; the other three keep their names.
   */
  private SummaryBinding(RelativeLayout root, LinearLayout headerLayout,
      LinearLayout bodyLayout, LinearLayout footerLayout, TextView titleText, TextView subtitleText,
      FrameLayout contentFrame) {
    this.root = root;
    this.firstOption = headerLayout;
    this.secondOption = bodyLayout;
    this.footerLayout = footerLayout;
    this.messageText = titleText;
    this.subtitleText = subtitleText;
    this.contentFrame = contentFrame;
  }

  public RelativeLayout getRoot() {
    return root;
  }

  public static SummaryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SummaryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SummaryBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.take_photo;
      LinearLayout headerLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.choose_image;
      LinearLayout bodyLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = ViewIds.footerLayout;
      LinearLayout footerLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = (TextView) ViewFinder.findView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // subtitleText comes from the labelText id, while the titleText id above feeds messageText;
      // DetailRowBinding uses the same labelText id for its own labelText field.
      id = ViewIds.labelText;
      TextView subtitleText = (TextView) ViewFinder.findView(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.contentContainer;
      FrameLayout contentFrame = (FrameLayout) ViewFinder.findView(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      return new SummaryBinding((RelativeLayout) rootView, headerLayout, bodyLayout, footerLayout,
          titleText, subtitleText, contentFrame);
    }
    // Example: a layout with take_photo but no choose_image breaks at the second check, so id
    // holds ViewIds.choose_image and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
