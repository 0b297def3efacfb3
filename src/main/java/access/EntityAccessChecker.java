package access;

import app.support.IdLookup;

/** Tells whether an entity (item type 3) has its own page to open, rather than only images. */
public final class EntityAccessChecker {

    private EntityAccessChecker() {
    }

    public static boolean canOpen(byte itemType, int itemId) {
        return itemType == 3 && IdLookup.hasFactSheet(itemId);
    }
}
