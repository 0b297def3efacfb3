/*
 * Presenter contract that adds one request: start loading entities.
 */
package entities.ui;

import mvp.AdapterBase;

public interface EntityPresenter extends AdapterBase {

    void loadEntities();
}
