/*
 * loadEntities asks the player state for the discarded ids and loads their Entity rows through the
 * entity DAO on an io thread. It wraps each row in an EntityItem, then on the main thread stores
 * the list and hands it to the view. The stored list then backs getDataItemAt, getDataCount and
 * the id lookup getEntityItem.
 */
package discardedlist;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;
import com.belbeza.lucid.mobile.core.model.Entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.core.BaseApplication;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Loads the entities that the engine's current selections discard, off the main thread. */
public class EntityPresenterImpl extends mvp.BasePresenter<ItemClickListener> implements EntityPresenter {

    /**
     * Starts empty so the adapter methods work before the first load; each load replaces the list
     * rather than adding to it.
     */
    private List<EntityItem> entities = new ArrayList<>();

    @Override
    public void loadEntities() {
        // The subscription is kept in the presenter's disposables; a failure goes to the view's
        // showError with its message and the throwable.
        getDisposables().add(Single.fromCallable(EntityPresenterImpl::queryDiscarded)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoaded, error -> getView().showError(error.getMessage(), error)));
    }

    private static List<EntityItem> queryDiscarded() {
        BaseApplication app = BaseApplication.getInstance();
        Set<Integer> ids = app.getPlayerState().getDiscardedEntityIds();
        List<EntityItem> items = new ArrayList<>();
        for (Entity entity : app.getDatabaseHelper().getEntityDao().getEntities(ids)) {
            items.add(new EntityItem(entity));
        }
        return items;
    }

    private void onLoaded(List<EntityItem> items) {
        entities = items;
        getView().onLoadEntities(items);
    }

    @Override
    public EntityItem getEntityItem(int itemId) {
        // A linear scan of the loaded items; it returns null before the first load finishes, and
        // for any id not in the list.
        for (EntityItem item : entities) {
            if (item.getId() == itemId) {
                return item;
            }
        }
        return null;
    }

    @Override
    public EntityItem getDataItemAt(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getDataCount() - 1.
        return entities.get(position);
    }

    @Override
    public int getDataCount() {
        return entities.size();
    }
}
