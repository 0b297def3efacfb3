package binding;

import android.view.View;

import butterknife.internal.Utils;

/** The view lookups of the ButterKnife bindings, handed on to ButterKnife's runtime. */
public final class ViewBinder {

    private ViewBinder() {
    }

    /** The view with this id; throws naming the field when the layout lacks it. */
    public static View findRequiredView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    /** The view with this id as the field's type; throws when it is missing or of another type. */
    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    /** Same as {@link #findRequiredViewAsType}: a bound field is required. */
    public static <T> T findViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    /** The view with this id as the field's type, or null when the layout lacks it. */
    public static <T> T findOptionalViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findOptionalViewAsType(source, id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }
}
