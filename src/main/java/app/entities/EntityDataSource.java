package app.entities;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

import mvp.AdapterBase;

import ui.ActionListener;

import scroll.ScrollState;

/**
 * supplies the entities shown by the list and grid adapters
 */
public interface EntityDataSource extends AdapterBase, ActionListener {

    /**
     * shows the given group and restores a saved scroll state
     * @param groupId group to show
     * @param state scroll state
     */
    void restoreScrollState(int groupId, ScrollState state);

    /**
     * retrieve an entity by id
     * @param entityId id for entity
     * @return EntityItem entity
     */
    EntityItem getEntity2(int entityId);

    /**
     * sets the id for the group to display
     * @param groupId group id
     */
    void setGroupId(int groupId);

}
