package presenters;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import app.features2.FeaturePresenter;

/**
 * The available features list's presenter: the feature list screen's presenter under the names
 * this list calls.
 */
public class FeaturesPresenterImpl extends FeaturePresenter implements FeaturesPresenter {

    @Override
    public void updateNumericValue(int featureId, NumericInputHolder holder) {
        saveNumericInput(featureId, holder);
    }

    /** selectFeature runs the unselect task, which clears the feature's value. */
    @Override
    public void clearValue(int featureId) {
        selectFeature(featureId);
    }

    @Override
    public void openFeatureInGroup(int groupId, int featureId) {
        expandToFeature(groupId, featureId);
    }

    @Override
    public void removeState(int stateId) {
        cancelStateChange(stateId);
    }

    @Override
    public void openStateDetails(int stateId) {
        openState(stateId);
    }

    /** detachView also stops the events the presenter registered for on attach. */
    @Override
    public void detach() {
        detachView();
    }
}
