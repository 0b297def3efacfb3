/*
 * Binds the main CoordinatorLayout-rooted screen: a floating action button, a toolbar, a
 * FrameLayout, and two included sub-layouts that are wrapped in their own bindings. bind looks up
 * each view by id in order. For the two includes, it passes the found view to
 * ButtonFrameBinding.bind and EditPanelBinding.bind, so the nested fields are ready when the
 * MainBinding is returned. inflate builds the tree from LayoutIds.main before binding it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.core.ViewIds;
import app.core.LayoutIds;
import views.ViewFinder;

public final class MainBinding {
  private final CoordinatorLayout root;

  public final FloatingActionButton fab;

  public final ButtonFrameBinding buttonFrame;

  public final FrameLayout frame;

  public final EditPanelBinding panel;

  public final Toolbar toolbar;

  private MainBinding(CoordinatorLayout root, FloatingActionButton fab,
      ButtonFrameBinding buttonFrame, FrameLayout frame, EditPanelBinding panel, Toolbar toolbar) {
    this.root = root;
    this.fab = fab;
    this.buttonFrame = buttonFrame;
    this.frame = frame;
    this.panel = panel;
    this.toolbar = toolbar;
  }

  public CoordinatorLayout getRoot() {
    return root;
  }

  public static MainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.fab;
      FloatingActionButton fab = (FloatingActionButton) ViewFinder.findView(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = ViewIds.buttonFrame;
      View buttonFrame = ViewFinder.findView(rootView, id);
      if (buttonFrame == null) {
        break missingId;
      }
      // Runs before the frameContainer lookup, so a missing actionButton inside the include throws
      // from ButtonFrameBinding.bind, naming that id, even if later views here are also missing;
      // the include's root must also be a FrameLayout for its cast.
      ButtonFrameBinding binding_buttonFrame = ButtonFrameBinding.bind(buttonFrame);

      id = ViewIds.frameContainer;
      FrameLayout frame = (FrameLayout) ViewFinder.findView(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ViewIds.panel;
      View panel = ViewFinder.findView(rootView, id);
      if (panel == null) {
        break missingId;
      }
      // The panel view is found here but bound by EditPanelBinding, and that result is stored as
      // returned in the panel field.
      EditPanelBinding binding_panel = EditPanelBinding.bind(panel);

      id = ViewIds.toolbar;
      Toolbar toolbar = (Toolbar) ViewFinder.findView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MainBinding((CoordinatorLayout) rootView, fab, binding_buttonFrame, frame,
          binding_panel, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
