/*
 * Callback the presenter uses to hand loaded entity items to the screen.
 */
package entities.ui;

import mvp.BaseView;

import java.util.List;

public interface EntityListView extends BaseView {

    void onEntitiesLoaded(List entities);
}
