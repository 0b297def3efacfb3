/*
 * Binds a NestedScrollView-rooted page with an included header, a FrameLayout, a LinearLayout, two
 * TextViews and a WebView. inflate builds the tree from LayoutIds.webScroll before binding it.
 * bind finds the header view and hands it to RelativeButtonBinding.bind, then looks up the
 * remaining children in order. The root is exposed both through getRoot and as scrollView, and
 * several fields take names unlike the ids they are found by.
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

public final class WebScrollBinding {
  private final NestedScrollView root;

  public final RelativeButtonBinding noticeBinding;

  public final FrameLayout imagesContainer;

  public final NestedScrollView scrollView;

  public final LinearLayout titleLayout;

  public final TextView titleText;

  public final TextView otherNameText;

  public final WebView webView;

  /**
   * Parameters map to fields as follows: header to noticeBinding, frame to imagesContainer,
   * contentLayout to titleLayout, and subtitleText to otherNameText.
   */
  private WebScrollBinding(NestedScrollView root, RelativeButtonBinding header,
      FrameLayout frame, NestedScrollView scrollView, LinearLayout contentLayout,
      TextView titleText, TextView subtitleText, WebView webView) {
    this.root = root;
    this.noticeBinding = header;
    this.imagesContainer = frame;
    this.scrollView = scrollView;
    this.titleLayout = contentLayout;
    this.titleText = titleText;
    this.otherNameText = subtitleText;
    this.webView = webView;
  }

  public NestedScrollView getRoot() {
    return root;
  }

  public static WebScrollBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.webScroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebScrollBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.header;
      View header = ViewFinder.findView(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header binding is built before any other lookup, so any exception from
      // RelativeButtonBinding.bind propagates before the other children are checked and does not
      // pass through this method's missingId block.
      RelativeButtonBinding binding_header = RelativeButtonBinding.bind(header);

      id = ViewIds.scrollFrame;
      FrameLayout frame = (FrameLayout) ViewFinder.findView(rootView, id);
      if (frame == null) {
        break missingId;
      }

      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = ViewIds.contentContainer;
      LinearLayout contentLayout = (LinearLayout) ViewFinder.findView(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.headingText;
      TextView titleText = (TextView) ViewFinder.findView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // otherNameText is filled from the subheadingText id, and titleText from headingText, the
      // same id that ScrollWebBinding uses for its titleText.
      id = ViewIds.subheadingText;
      TextView subtitleText = (TextView) ViewFinder.findView(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.webView;
      WebView webView = (WebView) ViewFinder.findView(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebScrollBinding((NestedScrollView) rootView, binding_header, frame, scrollView,
          contentLayout, titleText, subtitleText, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
