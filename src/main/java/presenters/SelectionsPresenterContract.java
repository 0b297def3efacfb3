/*
 * Calls the selections list makes on its presenter; attachView comes first, so that results have a
 * SelectionsView to reach.
 */
package presenters;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

/**
 * What the selections list asks of its presenter.
 */
public interface SelectionsPresenterContract {

    void attachView(SelectionsView view);

    void detachView();

    void loadSelections();

    void selectState(int stateId);

    void deselectState(int stateId);

    /**
     * SelectionsPresenter also removes dependent states here, unlike deselectState.
     */
    void removeState(int stateId);

    void clearNumericInput(int featureId);

    void setNumericInput(int featureId, NumericInputHolder numericInput);

    void loadStateImages(int stateId);
}
