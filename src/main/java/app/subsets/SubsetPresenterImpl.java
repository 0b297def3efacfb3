/*
 * Tracks the user's pending subset choices as differences from the selections stored in the shared
 * SelectionEngine, and merges the two on request. The sparse map holds only IDs whose pending
 * state differs from storage, true to add and false to remove, and setting an ID back to its
 * stored state deletes its entry. The map outlives recreation through a Parcelable saved under
 * "_selections". loadSubsets reads subsets for a view type from the database, sorts them by ID and
 * passes SubsetItems carrying their effective selection to the view, or passes the error on
 * SQLException.
 */
package app.subsets;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

import app.core.BaseApplication;
import app.keys.SelectionEngine;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.views.subsets.model.SubsetItem;
import com.belbeza.lucid.mobile.core.model.Subset;

import mvp.BasePresenter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class SubsetPresenterImpl extends BasePresenter implements SubsetPresenter {
  /**
   * Key is a subset ID and value its pending state; an absent key means the stored state applies.
   */
  private SparseBooleanArray selections = new SparseBooleanArray();

  public SubsetPresenterImpl() {
  }

  // region Database helpers

  private static DatabaseHelper getDatabaseHelper() {
    return BaseApplication.getInstance().getDatabaseHelper();
  }

  // endregion

  // region Repositories

  private static SelectionEngine getRepository() {
    return BaseApplication.getInstance().getPlayerState();
  }

  // endregion

  private boolean isStoredSelection(int id) {
    SelectionEngine repository = getRepository();
    return repository.isSubsetSelected(id);
  }

  @Override
  public List getSelectedSubsetIds() {
    // Starts from the stored IDs and applies each pending entry; stored {1, 2} with pending {2:
    // false, 3: true} yields IDs 1 and 3.
    Set selected = getRepository().getSelectedSubsetIds();
    for (int i = 0; i < selections.size(); i++) {
      boolean value = selections.valueAt(i);
      if (value) {
        selected.add(selections.keyAt(i));
      }
      else {
        selected.remove(selections.keyAt(i));
      }
    }

    return new ArrayList(selected);
  }

  @Override
  public void restoreState(Bundle savedInstanceState) {
    // Without the key, the current pending map stays as it is.
    if (savedInstanceState.containsKey("_selections")) {
      SelectionState state = savedInstanceState.getParcelable("_selections");
      selections = state.getSelections();
    }
  }

  @Override
  public void setSelected(int subsetId, boolean selected) {
    // Keeps the map minimal: selecting a stored ID or deselecting an unstored one removes its
    // entry, otherwise the difference is recorded. With 5 stored, setSelected(5, false) puts 5:
    // false and a later setSelected(5, true) deletes it.
    if (selected) {
      if (isStoredSelection(subsetId)) {
        selections.delete(subsetId);
      }
      else {
        selections.put(subsetId, true);
      }
    }
    else if (!isStoredSelection(subsetId)) {
      selections.delete(subsetId);
    }
    else {
      selections.put(subsetId, false);
    }
  }

  @Override
  public void saveState(Bundle outState) {
    outState.putParcelable("_selections", new SelectionState(selections));
  }

  @Override
  public boolean hasSelections() {
    // True only while some pending entry exists, which with setSelected means a change not yet in
    // storage.
    return selections.size() > 0;
  }

  @Override
  public void saveSelections(List subsetIds) {
    SelectionEngine repository = getRepository();
    // Writes the given IDs to the repository; the pending map itself is not touched here.
    repository.selectSubsets(subsetIds);
  }

  @Override
  public boolean isSelected(int id) {
    // A pending entry overrides storage whether true or false; only IDs without an entry fall back
    // to the stored state.
    if (selections.indexOfKey(id) >= 0) {
      if (selections.get(id)) {
        return true;
      }
    }
    else if (isStoredSelection(id)) {
      return true;
    }

    return false;
  }

  @Override
  public void loadSubsets(byte viewType) {
    try {
      List results = getDatabaseHelper().getSubsetDao().getSubsets(viewType);

      // Sort in order by ID.
      Collections.sort(results, new Comparator<Subset>() {
        @Override
        public int compare(Subset lhs, Subset rhs) {
          // Integer.compare gives ascending ID order without the overflow that subtracting IDs
          // could cause.
          return Integer.compare(lhs.getId(), rhs.getId());
        }
      });

      // Make the items.
      List items = new ArrayList<>();
      for (Subset subset : (List<Subset>) results) {
        // Same precedence as isSelected: pending entry first, stored state otherwise.
        boolean selected = selections.indexOfKey(subset.getId()) >= 0
            ? selections.get(subset.getId())
            : isSelected(subset.getId());
        SubsetItem item = new SubsetItem(subset);
        item.setSelected(selected);
        items.add(item);
      }

      // Set the data on the view.
      SubsetView view = (SubsetView) getView();
      // The attached view is cast to SubsetView, so it must implement that interface.
      view.showSubsets(viewType, items);
    }
    catch (SQLException e) {
      SubsetView view = (SubsetView) getView();
      // The view receives both the exception message and the exception itself.
      view.showError(e.getMessage(), e);
    }
  }

  /**
   * Wraps the pending map so it can be put into a Bundle, writing and reading it with Parcel's
   * sparse boolean array methods.
   */
  private static class SelectionState implements Parcelable {

    public static final Creator<SelectionState> CREATOR = new Creator<SelectionState>() {

      @Override
      public SelectionState createFromParcel(Parcel parcel) {
        SparseBooleanArray booleanArray = parcel.readSparseBooleanArray();
        return new SelectionState(booleanArray);
      } // end method

      @Override
      public SelectionState[] newArray(int i) {
        return new SelectionState[i];
      } // end method

    }; // end class field CREATOR

    private final SparseBooleanArray selections;

    public SelectionState(SparseBooleanArray selections) {
      this.selections = selections;
    } // end constructor

    public SparseBooleanArray getSelections() {
      return selections;
    } // end method

    @Override
    public int describeContents() {
      // Holds no file descriptors, so no special content flags are reported.
      return 0;
    } // end method

    @Override
    public void writeToParcel(Parcel out, int flags) {
      out.writeSparseBooleanArray(selections);
    } // end method

  } // end class def

}
