package launch;

import app.core.BaseApplication;

/**
 * Which list items may open their own screen straight away: an entity (item type 3) that the
 * selections and subsets still leave.
 */
public final class SubsetRules {

    private SubsetRules() {
    }

    public static boolean isOpenable(byte itemType, int itemId) {
        return itemType == 3 && BaseApplication.getInstance().getPlayerState().isRetainedEntity(itemId);
    }
}
