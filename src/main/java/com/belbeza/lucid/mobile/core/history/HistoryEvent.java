/*
 * Serializable single step of a history: an event type, the id of the item it concerns and an
 * optional text value.
 */
package com.belbeza.lucid.mobile.core.history;

import java.io.Serializable;

import text.ToStringHelper;

public class HistoryEvent implements Serializable {

    /**
     * Values for eventType; the setter and constructors accept any byte, since nothing here checks
     * it.
     */
    public static final byte STATE_SELECTED = 1;
    public static final byte STATE_UNSELECTED = 2;

    public static final byte FEATURE_SELECTED = 3;
    public static final byte FEATURE_UNSELECTED = 4;

    private byte eventType;
    private int itemId;
    private String value;

    /**
     * The value stays null with this constructor.
     */
    public HistoryEvent(byte eventType, int itemId) {
        this.eventType = eventType;
        this.itemId = itemId;
    }

    public HistoryEvent(byte eventType, int itemId, String value) {
        this(eventType, itemId);
        this.value = value;
    }

    /**
     * Copies the three fields into a new event, so later setter calls on either event leave the
     * other unchanged.
     */
    public HistoryEvent(HistoryEvent event) {
        this(event.getEventType(), event.getItemId(), event.getValue());
    }

    public byte getEventType() {
        return eventType;
    }

    public int getItemId() {
        return itemId;
    }

    public String getValue() {
        return value;
    }

    public void setEventType(byte eventType) {
        this.eventType = eventType;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {

        return new ToStringHelper(this)
                .addByte("eventType", eventType)
                .addInt("itemId", itemId)
                .addObject("value", value)
                .toString();
    }
}
