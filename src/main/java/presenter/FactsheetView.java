package presenter;

import mvp.BaseView;

/** Shows the entity that a fact sheet link leads to. */
public interface FactsheetView extends BaseView {

    void onGetEntity(int itemId);
}
