package helpers;

import app.support.ResourceUtils;

/** Labels looked up by their string resource name. */
public final class LabelUtils {

    private LabelUtils() {
    }

    public static String getLabel(String name) {
        return ResourceUtils.getStringByName(name);
    }
}
