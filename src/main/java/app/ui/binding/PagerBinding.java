/*
 * Binds a PercentFrameLayout root to a required TextView and ViewPager. inflate creates the layout
 * and passes its root to bind, which looks the two up in order and throws naming the first missing
 * ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.viewpager.widget.ViewPager;

import app.core.LayoutIds2;
import app.core.ViewIds;
import views.ViewFinder;

public final class PagerBinding {
  @NonNull
  private final PercentFrameLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ViewPager viewPager;

  private PagerBinding(@NonNull PercentFrameLayout rootView, @NonNull TextView titleView,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.viewPager = viewPager;
  }

  @NonNull
  public PercentFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds2.pagerLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    missingId: {
      // titleView is found under ViewIds.textView; a missing title view is reported before the
      // pager is checked.
      id = ViewIds.textView;
      TextView titleView = ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.viewPager;
      ViewPager viewPager = ViewFinder.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast to PercentFrameLayout comes after both lookups, so a missing child is reported
      // before a wrong root type fails with ClassCastException.
      return new PagerBinding((PercentFrameLayout) rootView, titleView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
