/*
 * View side that receives the built subset rows for a given view type.
 */
package app.subsets;

import mvp.BaseView;

import java.util.List;

public interface SubsetView extends BaseView {
  void showSubsets(byte viewType, List<com.belbeza.lucid.mobile.app.views.subsets.model.BaseItem> items);
}
