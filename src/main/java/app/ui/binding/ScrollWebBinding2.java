/*
 * Holds a NestedScrollView root and four required children: a FrameLayout, a LinearLayout, a
 * TextView and a WebView. The root is exposed twice, through getRoot() and scrollView. inflate
 * creates the layout and passes its root to bind, which resolves the four IDs in order and throws
 * naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class ScrollWebBinding2 {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FrameLayout imagesContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final WebView webView;

  /**
   * Parameters land in differently named fields: containerFrame becomes imagesContainer,
   * linearLayout becomes titleLayout and textView becomes titleText.
   */
  private ScrollWebBinding2(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout containerFrame, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.imagesContainer = containerFrame;
    this.scrollView = scrollView;
    this.titleLayout = linearLayout;
    this.titleText = textView;
    this.webView = webView;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollWebBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds2.scrollWebLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollWebBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    missingId: {
      id = ViewIds.webFrame;
      // imagesContainer comes from the webFrame ID, titleLayout from webContainer and titleText
      // from webText.
      FrameLayout containerFrame = ViewFinder.findChildViewById(rootView, id);
      if (containerFrame == null) {
        break missingId;
      }

      // This cast follows only the first lookup. A missing webFrame is reported before a wrong
      // root type, but a root that is not a NestedScrollView throws ClassCastException before the
      // other three IDs are checked.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = ViewIds.webContainer;
      LinearLayout linearLayout = ViewFinder.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ViewIds.webText;
      TextView textView = ViewFinder.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ViewIds.webView;
      WebView webView = ViewFinder.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ScrollWebBinding2((NestedScrollView) rootView, containerFrame, scrollView,
          linearLayout, textView, webView);
    }
    // For example, if webFrame, webContainer and webText resolve but webView does not, id is
    // ViewIds.webView here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
