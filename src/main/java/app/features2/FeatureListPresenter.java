/*
 * Declares what FeatureListFragment asks of its presenter: loading a group, changing state and
 * feature selections, saving numeric input, opening a state, expanding to a feature and restoring
 * a saved scroll position.
 */
package app.features2;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import mvp.AdapterBase;

import scroll.ScrollState;

public interface FeatureListPresenter extends AdapterBase {

    void loadGroup(int groupId);
    void saveNumericInput(int featureId, NumericInputHolder holder);
    void cancelStateChange(int stateId);
    void selectFeature(int featureId);
    void confirmState(int stateId);
    void selectState(int stateId);
    void openState(int stateId);
    void expandToFeature(int groupId, int featureId);
    void restoreScrollPosition(int groupId, ScrollState scrollState);
}
