package util;

import app.support.IdLookup;

/** Finds the entity whose fact sheet a content path names. */
public final class IdParser {

    private IdParser() {
    }

    /** The entity id for the fact sheet path, or -1 when no entity has that page. */
    public static int parseId(String path) {
        return IdLookup.getEntityIdByFactSheetPath(path);
    }
}
