/*
 * Holds a RelativeLayout root with five required children: an ImageButton, a ProgressBar, a
 * TextView, a RelativeLayout container and a NestedScrollWebView. Both inflate overloads end in
 * bind, which resolves the IDs in the order the fields are declared and builds the holder only
 * when all five are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.LayoutIds2;
import app.core.ViewIds;
import com.belbeza.lucid.mobile.app.ui.widget.NestedScrollWebView;
import views.ViewFinder;

public final class WebViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RelativeLayout webContainer;

  @NonNull
  public final NestedScrollWebView webView;

  private WebViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton backButton,
      @NonNull ProgressBar progressBar, @NonNull TextView titleView,
      @NonNull RelativeLayout webContainer, @NonNull NestedScrollWebView webView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.progressBar = progressBar;
    this.titleView = titleView;
    this.webContainer = webContainer;
    this.webView = webView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. addView does the attaching, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds2.webViewLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    missingId: {
      id = ViewIds.back_button;
      ImageButton backButton = ViewFinder.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // titleView is looked up under ViewIds.titleText. As at each step, a null here stops the
      // block with id naming this view.
      id = ViewIds.titleText;
      TextView titleView = ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.webContainer;
      RelativeLayout webContainer = ViewFinder.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      id = ViewIds.webView;
      NestedScrollWebView webView = ViewFinder.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Only after all five lookups is the root cast, so a missing child is reported before a
      // non-RelativeLayout root fails with ClassCastException.
      return new WebViewBinding((RelativeLayout) rootView, backButton, progressBar, titleView,
          webContainer, webView);
    }
    // For example, if back_button and progressBar resolve but titleText does not, the message
    // names titleText and webContainer and webView are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
