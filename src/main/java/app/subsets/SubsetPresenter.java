/*
 * Declares presenter operations for choosing subsets: reading and toggling selections, keeping
 * them in a Bundle, persisting chosen IDs and loading subsets by view type.
 */
package app.subsets;

import android.os.Bundle;

import mvp.AdapterBase;

import java.util.List;

public interface SubsetPresenter extends AdapterBase {
  List getSelectedSubsetIds();

  void restoreState(Bundle savedInstanceState);

  void setSelected(int subsetId, boolean selected);

  void saveState(Bundle outState);

  boolean hasSelections();

  void saveSelections(List subsetIds);

  boolean isSelected(int id);

  void loadSubsets(byte viewType);
}
