/*
 * Holds one shared item list with a timestamp and an enabled flag, created lazily through
 * getInstance.
 */
package app.session;

import java.util.List;

import mobile.util.CollectionUtils;

public class SessionCache {

    private static SessionCache instance;

    private List items;

    private long time;

    private boolean enabled;

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static SessionCache getInstance() {
        if (null == instance) {
            synchronized (SessionCache.class) {
                if (null == instance) {
                    instance = new SessionCache();
                }
            }
        }
        return instance;
    }

    public List getItems() {
        return items;
    }

    public long getTime() {
        return time;
    }

    public boolean hasItems() {
        return CollectionUtils.isNotEmpty(items);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Drops the items and sets time to -1, while a fresh instance starts at 0; the enabled flag is
     * kept.
     */
    public void clear() {
        items = null;
        time = -1;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private SessionCache() {
    }
}
