package presenters;

import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.core.model.Image;

import java.util.List;

import app.features2.FeatureListView;
import app.listeners.FeatureInputListener;

/**
 * The available features list as its presenter drives it: the feature list screen's callbacks,
 * passed on under the names this list uses. A value typed into the numeric input dialog comes back
 * through onValueEntered and goes on to onNumericInput.
 */
public interface FeaturesView extends FeatureListView, FeatureInputListener {

    void onLoadFeatures(int groupId, List<FeatureItem> features);

    void onLoadStateImages(int stateId, List<Image> images);

    void onNumericInput(int featureId, String input);

    void showProgressDialog(String message);

    void dismissProgressDialog();

    @Override
    default void showFeatures(int groupId, List featureList) {
        onLoadFeatures(groupId, featureList);
    }

    @Override
    default void showStateImages(int stateId, List imageList) {
        onLoadStateImages(stateId, imageList);
    }

    @Override
    default void showProgress(String message) {
        showProgressDialog(message);
    }

    @Override
    default void hideProgress() {
        dismissProgressDialog();
    }

    /** This list keeps no scroll position of its own. */
    @Override
    default void scrollToPosition(int position, int offset) {
    }

    @Override
    default void scrollToTop() {
    }

    @Override
    default void onValueEntered(int featureId, String input) {
        onNumericInput(featureId, input);
    }
}
