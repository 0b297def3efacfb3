/*
 * Serializable record of a history: a time, a name, a key version, a list of subset ids and an
 * ordered list of HistoryEvent entries. A time of -1 means unset, and isValid accepts a record
 * only once it has a positive time and at least one event. Getters and setters pass the lists
 * themselves, so callers share them with this object.
 */
package com.belbeza.lucid.mobile.core.history;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import text.ToStringHelper;

public class History implements Serializable {

    private long time = -1L;

    private String name = null;
    private int keyVersion = -1;

    private List<Integer> subsets = new ArrayList<>();
    private List<HistoryEvent> events = new ArrayList<>();

    public void addEvent(HistoryEvent event) {

        // Recreates the list if setEvents left it null, so adding does not fail for that reason.
        if (events == null) {
            events = new ArrayList<>();
        }

        events.add(event);
    }

    /**
     * Resets the time and empties both lists in place, but keeps name and keyVersion. isValid then
     * stays false until a new time and an event are set.
     */
    public void clear() {

        time = -1L;

        if (subsets != null) {
            subsets.clear();
        }

        if (events != null) {
            events.clear();
        }
    }

    public List<HistoryEvent> getEvents() {
        return events;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public String getName() {
        return name;
    }

    public List<Integer> getSubsets() {
        return subsets;
    }

    public long getTime() {
        return time;
    }

    public boolean hasSubsets() {
        return subsets != null && subsets.size() > 0;
    }

    public boolean isValid() {
        return time > 0 && events != null && events.size() > 0;
    }

    public void setEvents(List<HistoryEvent> events) {
        this.events = events;
    }

    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubsets(List<Integer> subsets) {
        this.subsets = subsets;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {

        return new ToStringHelper(this)
                .addLong("time", time)
                .addObject("name", name)
                .addInt("keyVersion", keyVersion)
                .addObject("subsets", subsets)
                .addObject("events", events)
                .toString();
    }
}
