/*
 * Wraps the selections list so it can be driven by the selected-features presenter. attachView
 * hides the SelectionsView behind an anonymous FeatureView that forwards each callback, renaming
 * where the two differ. The list's own calls then map onto the inherited presenter methods, so
 * attachView must run before results can reach the list.
 */
package presenters;

import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import java.util.List;

import app.feature2.FeaturePresenter;
import app.feature2.FeatureView;

/**
 * The selections list's presenter: the selected-features presenter of the main screen's first
 * page, under the names the selections list calls, reporting to a SelectionsView.
 */
public class SelectionsPresenter extends FeaturePresenter implements SelectionsPresenterContract {

    @Override
    public void attachView(SelectionsView view) {
        // Each result the presenter reports lands on this wrapper, which hands it on to the view
        // captured here.
        attach(new FeatureView() {
            @Override
            public void onLoadFeatures(List items) {
                view.onLoadFeatures(items);
            }

            @Override
            public void onLoadFeature(FeatureItem item) {
                view.onLoadFeature(item);
            }

            @Override
            public void refreshFeature(int featureId) {
                view.refreshFeature(featureId);
            }

            @Override
            public void refreshState(int stateId) {
                view.refreshState(stateId);
            }

            @Override
            public void refreshAll() {
                view.refreshAll();
            }

            @Override
            public void scrollToFeature(int featureId) {
                view.scrollToFeature(featureId);
            }

            @Override
            public void showStateImages(int stateId, List items) {
                // Renamed on the way: showStateImages arrives as onLoadStateImages.
                view.onLoadStateImages(stateId, items);
            }

            @Override
            public void showProgress(String message) {
                // Progress calls become the list's dialog calls.
                view.showProgressDialog(message);
            }

            @Override
            public void hideProgress() {
                view.hideProgressDialog();
            }

            @Override
            public void goToMain() {
                // The selections list stands on its own screen; there is no main page to go to.
            }

            @Override
            public void showError(String message, Throwable error) {
                // Errors go to the view's showError, which logs them unless the view overrides it.
                view.showError(message, error);
            }
        });
    }

    @Override
    public void detachView() {
        // Ends the attachment begun in attachView.
        detach();
    }

    @Override
    public void loadSelections() {
        load();
    }

    @Override
    public void deselectState(int stateId) {
        // Unselects only this state.
        unselectState(stateId);
    }

    @Override
    public void removeState(int stateId) {
        // Unlike deselectState, this also unselects the states that depend on it.
        unselectStateWithDependents(stateId);
    }

    @Override
    public void clearNumericInput(int featureId) {
        // Clearing a numeric input unselects its whole feature.
        unselectFeature(featureId);
    }

    @Override
    public void setNumericInput(int featureId, NumericInputHolder numericInput) {
        // Selects the feature with the entered value.
        selectFeature(featureId, numericInput);
    }
}
