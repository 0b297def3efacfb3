/*
 * Holds the navigation arguments of the view screen, read from a Bundle that must carry a non-null
 * "uid" string. Equality, hashing and the text form all depend on that uid alone.
 */
package app.submissions2;

import android.os.Bundle;

import java.util.HashMap;

public class ViewFragmentArgs {

    private final HashMap arguments = new HashMap();

    private ViewFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    public static ViewFragmentArgs fromBundle(Bundle bundle) {
        ViewFragmentArgs __result = new ViewFragmentArgs();
        // The class loader is set before any read, so the bundle unmarshals its values with this
        // class's loader.
        bundle.setClassLoader(ViewFragmentArgs.class.getClassLoader());
        // A missing key and a key mapped to null both throw IllegalArgumentException. An instance
        // that is built therefore always holds a non-null uid.
        if (bundle.containsKey("uid")) {
            String uid;
            uid = bundle.getString("uid");
            if (uid == null) {
                throw new IllegalArgumentException("Argument \"uid\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("uid", uid);
        } else {
            throw new IllegalArgumentException("Required argument \"uid\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getUid() {
        return (String) arguments.get("uid");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ViewFragmentArgs that = (ViewFragmentArgs) object;
        // Presence of the key is compared first. When both have it, the uids are compared with
        // null-aware equality.
        if (arguments.containsKey("uid") != that.arguments.containsKey("uid")) {
            return false;
        }
        if (getUid() != null ? !getUid().equals(that.getUid()) : that.getUid() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // The hash depends only on the uid, which matches equals. A null uid gives 31 * 1 + 0 =
        // 31.
        result = 31 * result + (getUid() != null ? getUid().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ViewFragmentArgs{"
                + "uid=" + getUid()
                + "}";
    }
}
