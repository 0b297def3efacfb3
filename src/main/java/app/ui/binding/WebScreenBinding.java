/*
 * Binds the web screen layout, a CoordinatorLayout with a floating action button, an included
 * sub-layout, a toolbar, a WebView and a container. Both inflate overloads end in bind. bind looks
 * up fab, included, webToolbar, webView and container in that order, and the first missing id ends
 * in a NullPointerException naming it. The included view is not stored directly: it is passed to
 * ToolbarContainerBinding.bind, and that nested binding is kept in the included field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class WebScreenBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ToolbarContainerBinding included;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  private WebScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull ToolbarContainerBinding included,
      @NonNull FrameLayout container, @NonNull Toolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.fab = fab;
    this.included = included;
    this.container = container;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the root keeps only the layout params from its own layout.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root; addView below attaches it when
    // requested.
    View root = inflater.inflate(LayoutIds2.web_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebScreenBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    missingId: {
      id = ViewIds.fab;;
      FloatingActionButton fab = (FloatingActionButton) ViewFinder.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = ViewIds.included;;
      // No cast: any view with this id is accepted here, and its type is left to
      // ToolbarContainerBinding.bind.
      View included = ViewFinder.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      // The nested binding is created as soon as the included view is found, before the remaining
      // ids are checked.
      ToolbarContainerBinding binding_included = ToolbarContainerBinding.bind(included);

      id = ViewIds.webToolbar;;
      // The toolbar is the androidx appcompat Toolbar found under ViewIds.webToolbar; another view
      // type under this id makes the cast throw.
      Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.webView;;
      WebView webView = (WebView) ViewFinder.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = ViewIds.container;;
      FrameLayout container = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Arguments follow the constructor order (fab, included, container, toolbar, webView), not
      // the lookup order.
      return new WebScreenBinding((CoordinatorLayout) rootView, fab, binding_included, container,
          toolbar, webView);
    }
    // For example, if fab, included, webToolbar and webView are found but container is not, the
    // message names ViewIds.container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
