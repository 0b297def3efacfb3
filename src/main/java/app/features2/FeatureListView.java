/*
 * Declares the callbacks a presenter uses to drive the feature list screen: showing a group or a
 * state's images, refreshing rows, scrolling, collapsing, filter text and progress.
 */
package app.features2;

import mvp.BaseView;

import java.util.List;

public interface FeatureListView extends BaseView {

    void showFeatures(int groupId, List featureList);
    void showStateImages(int stateId, List imageList);
    void expandFeature(int featureId);
    void showProgress(String message);
    void hideProgress();
    void updateFilterText();
    void refreshState(int stateId);
    void refreshFeature(int featureId);
    void scrollToPosition(int position, int offset);
    void scrollToTop();
    void collapseAll();
    void refreshAll();
}
