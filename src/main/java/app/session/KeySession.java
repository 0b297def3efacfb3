package app.session;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.keys.SelectionEngine;

/**
 * The user's session with the open key, as the entity screens read it: the entities still in
 * play, and the entities the current selections filter to. The app has no limited or preview
 * mode, so a session is always full and every entity is allowed.
 */
public class KeySession {

    private final SelectionEngine engine;

    public KeySession(SelectionEngine engine) {
        this.engine = engine;
    }

    @SuppressWarnings("unchecked")
    public Set<Integer> getEntityIds() {
        return new HashSet<Integer>(engine.getRetainedEntityIds());
    }

    public boolean containsEntity(int entityId) {
        return getEntityIds().contains(entityId);
    }

    /**
     * Empty until the user has selected something.
     */
    public Set<Integer> getFilteredIds() {
        return engine.hasSelectedFeatures() ? getEntityIds() : Collections.<Integer>emptySet();
    }

    public int getFilteredCount() {
        return getFilteredIds().size();
    }

    public boolean isAccessLimited() {
        return false;
    }

    public boolean isPreviewOnly() {
        return false;
    }

    public boolean isEntityAllowed(int entityId) {
        return true;
    }
}
