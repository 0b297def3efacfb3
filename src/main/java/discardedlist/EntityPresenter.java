package discardedlist;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

import app.ui.data.DataSource;
import mvp.AdapterBase;

/** Presenter of the discarded list; it is also the list adapter's data source. */
public interface EntityPresenter extends AdapterBase, DataSource<EntityItem> {

    void loadEntities();

    /** The loaded entity with the given id, or null. */
    EntityItem getEntityItem(int itemId);
}
