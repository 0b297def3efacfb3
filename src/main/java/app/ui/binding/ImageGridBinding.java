/*
 * Binds an already inflated LinearLayoutCompat root to the views it needs: image and footer
 * frames, a grid view, a constraint layout, a fragment container and five MaterialTextViews. There
 * is no inflate or getRoot here, so callers inflate the layout themselves, pass its root to bind,
 * and reach the root through the container field. bind resolves nine child IDs in a fixed order
 * and throws naming the first that is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import app.core.ViewIds;
import com.google.android.material.textview.MaterialTextView;
import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridView;
import views.ViewFinder;

public final class ImageGridBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout imagesContainer;

  @NonNull
  public final MaterialTextView speciesNameText;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final ImageGridView imagesRecyclerView;

  @NonNull
  public final FrameLayout contactContainer;

  @NonNull
  public final ConstraintLayout locationContainer;

  @NonNull
  public final MaterialTextView messageText;

  @NonNull
  public final FragmentContainerView mapContainer;

  @NonNull
  public final MaterialTextView submitDateText;

  @NonNull
  public final MaterialTextView contactText;

  @NonNull
  public final MaterialTextView locationText;

  /**
   * Parameter names differ from the fields they fill. frameLayout goes to imagesContainer,
   * titleView to speciesNameText, headerLayout to container, imageGridView to imagesRecyclerView,
   * footerFrame to contactContainer, contentLayout to locationContainer, captionView to
   * messageText, fragmentContainer to mapContainer, subtitleView to submitDateText, detailView to
   * contactText and footerView to locationText.
   */
  private ImageGridBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout frameLayout, @NonNull MaterialTextView titleView,
      @NonNull LinearLayoutCompat headerLayout, @NonNull ImageGridView imageGridView,
      @NonNull FrameLayout footerFrame, @NonNull ConstraintLayout contentLayout,
      @NonNull MaterialTextView captionView, @NonNull FragmentContainerView fragmentContainer,
      @NonNull MaterialTextView subtitleView, @NonNull MaterialTextView detailView,
      @NonNull MaterialTextView footerView) {
    this.rootView = rootView;
    this.imagesContainer = frameLayout;
    this.speciesNameText = titleView;
    this.container = headerLayout;
    this.imagesRecyclerView = imageGridView;
    this.contactContainer = footerFrame;
    this.locationContainer = contentLayout;
    this.messageText = captionView;
    this.mapContainer = fragmentContainer;
    this.submitDateText = subtitleView;
    this.contactText = detailView;
    this.locationText = footerView;
  }

  @NonNull
  public static ImageGridBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    missingId: {
      id = ViewIds.gridFrame;
      FrameLayout frameLayout = ViewFinder.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ViewIds.gridTitle;
      MaterialTextView titleView = ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // headerLayout is the root itself. Casting it here, after the first two lookups, means a
      // missing gridFrame or gridTitle is reported before a wrong root type fails with
      // ClassCastException, while the later seven lookups come after that cast.
      LinearLayoutCompat headerLayout = (LinearLayoutCompat) rootView;

      id = ViewIds.imageGrid;
      ImageGridView imageGridView = ViewFinder.findChildViewById(rootView, id);
      if (imageGridView == null) {
        break missingId;
      }

      id = ViewIds.footerFrame;
      FrameLayout footerFrame = ViewFinder.findChildViewById(rootView, id);
      if (footerFrame == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      ConstraintLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.captionText;
      MaterialTextView captionView = ViewFinder.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      // The FragmentContainerView found here becomes mapContainer. The views found under
      // subtitleText, detailText and footerText become submitDateText, contactText and
      // locationText, in that order.
      id = ViewIds.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewFinder.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      MaterialTextView subtitleView = ViewFinder.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ViewIds.detailText;
      MaterialTextView detailView = ViewFinder.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = ViewIds.footerText;
      MaterialTextView footerView = ViewFinder.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      return new ImageGridBinding((LinearLayoutCompat) rootView, frameLayout, titleView,
          headerLayout, imageGridView, footerFrame, contentLayout, captionView, fragmentContainer,
          subtitleView, detailView, footerView);
    }
    // For example, if every lookup up to captionText succeeds and fragmentContainer is absent, id
    // is ViewIds.fragmentContainer at the break and the last three text views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
