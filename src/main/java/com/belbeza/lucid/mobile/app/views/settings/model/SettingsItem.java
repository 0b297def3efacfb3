/*
 * Mutable settings row with a key fixed at construction; Lombok @Data adds getters, setters for
 * the other fields, equals, hashCode and toString.
 */
package com.belbeza.lucid.mobile.app.views.settings.model;

import lombok.Data;

@Data
public class SettingsItem implements SettingsItemType
{
    private final String key;
    private int viewType;
    private String name;
    private String hint;
    private int value;

    public SettingsItem(String key)
    {
        this.key = key;
    }
}
