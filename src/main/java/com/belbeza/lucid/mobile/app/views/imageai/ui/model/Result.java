package com.belbeza.lucid.mobile.app.views.imageai.ui.model;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

/**
 * One image matching result: the entity it names, shown by the results adapter.
 */
public class Result {

    public EntityItem entity;

    public Result(EntityItem entity) {
        this.entity = entity;
    }
}
