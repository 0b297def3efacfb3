/*
 * Callbacks the presenter uses to show loaded items, signal a refresh and set the scroll position.
 */
package app.entities;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

import mvp.MvpView;

import java.util.List;

public interface EntityListView extends MvpView {

    void showEntities(int groupId, List<EntityItem> entities);

    void showRefreshed();

    void scrollTo(int position, int offset);

    void scrollToTop();
}
