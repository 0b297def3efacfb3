package remaininglist;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

import java.util.List;

import app.entities.EntityListView;

/**
 * The remaining entities list as its presenter drives it: the entity list screen's callbacks,
 * passed on under the names this list uses.
 */
public interface RemainingListener extends EntityListView {

    void onLoadEntities(List<EntityItem> entities);

    void updateFilterText();

    boolean onBackButtonPressed();

    @Override
    default void showEntities(int groupId, List<EntityItem> entities) {
        onLoadEntities(entities);
    }

    /** A reload after a reset or a subset change: the filter text follows the new subsets. */
    @Override
    default void showRefreshed() {
        updateFilterText();
    }

    /** This list has no groups, so it keeps no scroll position to return to. */
    @Override
    default void scrollTo(int position, int offset) {
    }
}
