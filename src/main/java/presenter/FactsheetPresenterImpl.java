package presenter;

import app.support.IdLookup;
import mvp.BasePresenter;

public class FactsheetPresenterImpl extends BasePresenter<FactsheetView> implements FactsheetPresenter {

    /** The entity with that fact sheet path goes to the view; a path no entity has is reported. */
    @Override
    public void openFactsheet(String factSheetPath) {
        int itemId = IdLookup.getEntityIdByFactSheetPath(factSheetPath);
        if (!isViewAttached()) {
            return;
        }
        if (itemId == -1) {
            getView().onFailure("no entity with fact sheet " + factSheetPath);
        } else {
            getView().onGetEntity(itemId);
        }
    }
}
