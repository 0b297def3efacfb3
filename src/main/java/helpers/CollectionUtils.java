package helpers;

import java.util.Collection;

/** Collection checks. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isNotEmpty(Collection collection) {
        return mobile.util.CollectionUtils.isNotEmpty(collection);
    }
}
