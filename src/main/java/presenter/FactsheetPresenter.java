package presenter;

import mvp.AdapterBase;

/** Finds the entity whose fact sheet a VIEW link names. */
public interface FactsheetPresenter extends AdapterBase {

    void openFactsheet(String factSheetPath);
}
