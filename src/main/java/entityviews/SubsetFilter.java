package entityviews;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

import ui.EntityUtils;

/** Tells the entities that stand for a sub-key (their comment starts with "subkey:"). */
public final class SubsetFilter {

    private SubsetFilter() {
    }

    public static boolean isSubKey(EntityItem item) {
        return EntityUtils.isSubkey(item);
    }

    public static boolean matches(EntityItem item) {
        return isSubKey(item);
    }
}
