package remaininglist;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

import app.entities.EntityListPresenter;

/**
 * The remaining entities list's presenter: the entity list screen's presenter under the names
 * this list calls, always at the root level (-1).
 */
public class RemainingPresenterImpl extends EntityListPresenter implements RemainingPresenter {

    @Override
    public void loadEntities() {
        setGroupId(-1);
    }

    @Override
    public EntityItem getEntityItem(int entityId) {
        return getEntity2(entityId);
    }
}
