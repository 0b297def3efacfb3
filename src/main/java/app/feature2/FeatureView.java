/*
 * Callbacks the presenter uses: whole-list and single-item loads, refreshes by id, state images, a
 * progress message, and navigation back to the main screen.
 */
package app.feature2;

import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;

import java.util.List;

import mvp.MvpView;

/**
 * The selected-features page as its presenter drives it.
 */
public interface FeatureView extends MvpView {

    void onLoadFeatures(List items);

    void onLoadFeature(FeatureItem item);

    void refreshFeature(int featureId);

    void refreshState(int stateId);

    void refreshAll();

    void scrollToFeature(int featureId);

    /**
     * The images come paired with the id of the state they belong to.
     */
    void showStateImages(int stateId, List items);

    void showProgress(String message);

    void hideProgress();

    void goToMain();
}
