/*
 * Presenter operations keyed by feature and state ids. The view is passed in through attach and
 * let go through detach.
 */
package app.feature2;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import mvp.MvpView;

/**
 * What the selected-features page asks of its presenter.
 */
public interface FeatureContract {

    void attach(MvpView view);

    void detach();

    void load();

    void loadFeature(int featureId);

    void loadStateImages(int stateId);

    /**
     * A feature selection carries the numeric input that goes with it.
     */
    void selectFeature(int featureId, NumericInputHolder numericInput);

    void unselectFeature(int featureId);

    void selectState(int stateId);

    void unselectState(int stateId);

    void unselectStateWithDependents(int stateId);
}
