/*
 * Binds a NestedScrollView-rooted page with a FrameLayout, a LinearLayout, a title TextView and a
 * WebView. inflate builds the tree from LayoutIds.scrollWeb, and bind resolves the children by id
 * in order, returning the binding only after all four are found. The root appears twice, as
 * getRoot and as the scrollView field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.core.ViewIds;
import app.core.LayoutIds;
import views.ViewFinder;

public final class ScrollWebBinding {
  private final NestedScrollView root;

  public final FrameLayout frame;

  public final NestedScrollView scrollView;

  public final LinearLayout contentLayout;

  public final TextView titleText;

  public final WebView webView;

  private ScrollWebBinding(NestedScrollView root, FrameLayout frame,
      NestedScrollView scrollView, LinearLayout contentLayout, TextView titleText,
      WebView webView) {
    this.root = root;
    this.frame = frame;
    this.scrollView = scrollView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.webView = webView;
  }

  public NestedScrollView getRoot() {
    return root;
  }

  public static ScrollWebBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.scrollWeb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScrollWebBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.scrollFrame;
      FrameLayout frame = (FrameLayout) ViewFinder.findView(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // No lookup is done for scrollView because it is the root itself, cast here between the
      // first and second lookups; a root of another type therefore throws ClassCastException only
      // after scrollFrame was found.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = ViewIds.contentContainer;
      LinearLayout contentLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The titleText field is filled from the headingText id, so a missing heading is reported
      // under that id's name.
      id = ViewIds.headingText;
      TextView titleText = (TextView) ViewFinder.findView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.webView;
      WebView webView = (WebView) ViewFinder.findView(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ScrollWebBinding((NestedScrollView) rootView, frame, scrollView, contentLayout,
          titleText, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
