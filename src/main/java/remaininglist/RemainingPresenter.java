package remaininglist;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

import app.entities.EntityDataSource;

/**
 * What the remaining entities list asks of its presenter, which is also the data source of its
 * list and grid adapters.
 */
public interface RemainingPresenter extends EntityDataSource {

    void loadEntities();

    EntityItem getEntityItem(int entityId);

    @Override
    EntityItem getDataItemAt(int position);
}
