/*
 * Holds a CoordinatorLayout root with a required FrameLayout, an included search bar wrapped in
 * its own SearchBarBinding2, and a Toolbar. Both inflate overloads end in bind, which resolves the
 * children in order, binds the included view through SearchBarBinding2.bind, and throws naming the
 * first ID it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class ToolbarBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout containerFrame;

  @NonNull
  public final SearchBarBinding2 includedBinding;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout containerFrame, @NonNull SearchBarBinding2 includedBinding,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.containerFrame = containerFrame;
    this.includedBinding = includedBinding;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back. addView attaches it when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(LayoutIds2.toolbarLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    missingId: {
      id = ViewIds.container;
      FrameLayout containerFrame = ViewFinder.findChildViewById(rootView, id);
      if (containerFrame == null) {
        break missingId;
      }

      id = ViewIds.searchBar;
      // The included layout is fetched as a plain View because its own binding, not this class,
      // resolves the views inside it.
      View includedBinding = ViewFinder.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // This nested bind runs before the toolbar lookup, so anything it throws surfaces before a
      // missing toolbar would be reported.
      SearchBarBinding2 binding_includedBinding = SearchBarBinding2.bind(includedBinding);

      id = ViewIds.toolbar;
      Toolbar toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so missing children are reported before a wrong
      // root type fails with ClassCastException.
      return new ToolbarBinding((CoordinatorLayout) rootView, containerFrame,
          binding_includedBinding, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
