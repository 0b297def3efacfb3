package presenters;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import app.features2.FeatureListPresenter;

/**
 * What the available features list asks of its presenter, beside the feature list screen's calls.
 */
public interface FeaturesPresenter extends FeatureListPresenter {

    void updateNumericValue(int featureId, NumericInputHolder holder);

    void clearValue(int featureId);

    void openFeatureInGroup(int groupId, int featureId);

    void removeState(int stateId);

    void openStateDetails(int stateId);
}
