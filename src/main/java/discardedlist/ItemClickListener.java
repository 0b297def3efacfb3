package discardedlist;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

import java.util.List;

import mvp.MvpView;

/** The discarded list's view: it is handed the discarded entities once they are loaded. */
public interface ItemClickListener extends MvpView {

    void onLoadEntities(List<EntityItem> entities);
}
