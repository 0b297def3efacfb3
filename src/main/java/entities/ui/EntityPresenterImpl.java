package entities.ui;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;
import com.belbeza.lucid.mobile.core.model.Entity;

import mvp.BasePresenter;
import app.core.BaseApplication;

import java.util.List;

import ub.g_2;
import ub.h_2;

import wb.a_2;

public class EntityPresenterImpl extends BasePresenter implements EntityPresenter {

    @Override
    public void loadEntities() {
        // Fetches type-0 entities, flattens the list, keeps those with factsheets, wraps each as
        // an EntityItem and collects them into one list; the result goes to the view or to
        // onError.
        getDisposables().c(fetchEntitiesByType((byte) 0).m((entity) -> g_2.u((Iterable) entity)).k((entity) -> hasFactSheet((Entity) entity)).m((entity) -> toEntityItem((Entity) entity)).J().g(nc.a_2.b()).d(a_2.a()).e((entity) -> deliverEntities((List) entity), (error) -> deliverError((Throwable) error)));
    }

    /**
     * Deferred, so the database query runs only on subscription, on the scheduler set in the
     * chain.
     */
    private g_2 fetchEntitiesByType(byte entityType) {
        return g_2.t(() -> {
            return queryEntitiesByType(entityType);
        });
    }

    private h_2 toEntityItem(Entity entity) {
        return wrapEntityItem(entity);
    }

    /**
     * Assumes a view is still attached when the result arrives.
     */
    private void deliverEntities(List entities) {
        ((EntityListView) getView()).onEntitiesLoaded(entities);
    }

    private void deliverError(Throwable error) {
        ((EntityListView) getView()).onError(error.getMessage(), error);
    }

    private static boolean hasFactSheet(Entity entity) {
        return entity.getHasFactSheet();
    }

    private static List queryEntitiesByType(byte entityType) {
        return database().getEntityDao().getEntitiesByType(entityType);
    }

    private g_2 wrapEntityItem(Entity entity) {
        return g_2.w(new EntityItem(entity));
    }

    private static DatabaseHelper database() {
        return BaseApplication.getInstance().getDatabaseHelper();
    }
}
