/*
 * Loads type 0 entities from the database on an RxJava io thread, keeps those with a factsheet,
 * wraps each one in an EntityItem and delivers the collected list on the main thread to the
 * attached EntityListView. The subscription is added to the presenter's disposables. A failure at
 * any step reaches the view's onError with the exception and its message.
 */
package entities.ui;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;
import com.belbeza.lucid.mobile.core.model.Entity;

import mvp.BasePresenter;
import app.core.BaseApplication;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class EntityPresenterImpl extends BasePresenter implements EntityPresenter {

    @Override
    public void loadEntities() {
        // fromCallable runs the query only at subscription, on the io scheduler; the list is
        // flattened, filtered and wrapped item by item, and toList emits one list on completion,
        // so an empty query result arrives as an empty list, not an error; observeOn makes both
        // callbacks run on the main thread.
        getDisposables().add(fetchEntitiesByType((byte) 0).flatMap((entity) -> Observable.fromIterable((Iterable) entity)).filter((entity) -> hasFactSheet((Entity) entity)).flatMap((entity) -> toEntityItem((Entity) entity)).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((entity) -> deliverEntities((List) entity), (error) -> deliverError((Throwable) error)));
    }

    private Observable fetchEntitiesByType(byte entityType) {
        return Observable.fromCallable(() -> {
            return queryEntitiesByType(entityType);
        });
    }

    private ObservableSource toEntityItem(Entity entity) {
        return wrapEntityItem(entity);
    }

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
        // Reads through the DatabaseHelper owned by the application singleton.
        return database().getEntityDao().getEntitiesByType(entityType);
    }

    private Observable wrapEntityItem(Entity entity) {
        return Observable.just(new EntityItem(entity));
    }

    private static DatabaseHelper database() {
        return BaseApplication.getInstance().getDatabaseHelper();
    }
}
