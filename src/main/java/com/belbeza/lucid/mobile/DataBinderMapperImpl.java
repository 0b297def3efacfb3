/*
 * Maps layout resource ids to generated data binding classes. A static table turns each known
 * layout id into a case number, and getDataBinder checks the root view's tag before it builds
 * ScreenListBinding or SubmissionCardBinding. collectDependencies gives the framework one more
 * mapper to ask. Unknown layout ids yield null.
 */
package com.belbeza.lucid.mobile;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.core.LayoutIds2;

import app.ui.binding.ScreenListBinding;
import app.ui.binding.SubmissionCardBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are LayoutIds2 layout ids and values are case numbers 1 or 2. SparseIntArray.get returns
   * 0 for a missing key, so the id > 0 checks treat 0 as a layout this mapper does not handle.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(LayoutIds2.FRAGMENT_SUBMISSIONS_LIST, 1);
    layoutIds.put(LayoutIds2.SUBMISSION_LIST_ITEM, 2);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int id = layoutIds.get(layoutId);
    if(id > 0) {
      // For a known layout, a missing tag throws. A tag that is present but differs from the
      // expected layout string also throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(id) {
        case  1: {
          if ("layout/fragment_submissions_list_0".equals(tag)) {
            return new ScreenListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_submissions_list is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/submission_list_item_0".equals(tag)) {
            return new SubmissionCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for submission_list_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null. For a known layout, a missing tag on the first view
    // throws; in every other case null is returned.
    if(views == null || views.length == 0) {
      return null;
    }
    int id = layoutIds.get(layoutId);
    if(id > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
