/*
 * Binds a LinearLayout-rooted page with a FrameLayout, a material button, an appcompat Toolbar and
 * a WebView. inflate builds the tree from LayoutIds.webContent, either unattached with no parent
 * or attached to the given parent, and bind resolves the four children in order. The binding is
 * returned only when every lookup succeeds; otherwise the id of the first missing view is named in
 * a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;

import app.core.ViewIds;
import app.core.LayoutIds;
import views.ViewFinder;

public final class WebContentBinding {
  private final LinearLayout root;

  public final FrameLayout frame;

  public final MaterialButton actionButton;

  public final Toolbar toolbar;

  public final WebView webView;

  private WebContentBinding(LinearLayout root, FrameLayout frame, MaterialButton actionButton,
      Toolbar toolbar, WebView webView) {
    this.root = root;
    this.frame = frame;
    this.actionButton = actionButton;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  public LinearLayout getRoot() {
    return root;
  }

  public static WebContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WebContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.webContent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebContentBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.webFrame;
      // The frame field is filled from the webFrame id; if the view found there is not a
      // FrameLayout, the cast throws ClassCastException rather than the missing-view exception.
      FrameLayout frame = (FrameLayout) ViewFinder.findView(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // Uses the actionButton id, the one DisclaimerActivity checks on a click, as
      // ButtonFrameBinding does.
      id = ViewIds.actionButton;
      MaterialButton actionButton = (MaterialButton) ViewFinder.findView(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = (Toolbar) ViewFinder.findView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.webView;
      WebView webView = (WebView) ViewFinder.findView(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout is only reported once all
      // four children have been found.
      return new WebContentBinding((LinearLayout) rootView, frame, actionButton, toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
