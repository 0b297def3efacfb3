/*
 * Declares the data-binding class for the list screen's layout: four typed views (toolbar, app
 * bar, fab and RecyclerView) kept as final fields, with inflation handed to
 * ViewDataBinding.inflateInternal. The class is abstract, so inflate returns whatever concrete
 * subclass the data binding runtime creates for that layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.core.LayoutIds2;

public abstract class MainListBinding extends ViewDataBinding {
  public final MaterialToolbar toolbar;

  public final AppBarLayout appBar;

  public final FloatingActionButton fab;

  public final RecyclerView recyclerView;

  /**
   * _localFieldCount is passed on to ViewDataBinding, which sizes its per-variable observer
   * tracking from it.
   */
  protected MainListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialToolbar toolbar, AppBarLayout appBar, FloatingActionButton fab,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.appBar = appBar;
    this.fab = fab;
    this.recyclerView = recyclerView;
  }

  public static MainListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The default component, if one is set, is passed on to inflateInternal.
    return inflate(inflater, parent, attachToParent,
        androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * Unlike the view-binding classes in this package, attaching is left to the inflater:
   * attachToParent goes straight to inflateInternal rather than to a later addView call.
   */
  public static MainListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent, Object component) {
    // Passes the component through, which is the default component from the three-argument overload.
    return ViewDataBinding.<MainListBinding>inflateInternal(inflater, LayoutIds2.FRAGMENT_SUBMISSIONS_LIST, parent, attachToParent, component);
  }
}
