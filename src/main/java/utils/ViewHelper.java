/*
 * Reads integer, byte and string values kept in a view's tags under a key, each method passing the
 * view and key straight to ViewUtils.
 */
package utils;

import android.view.View;

import app.support.ViewUtils;

/** Reads the values that adapters keep in view tags. */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static int getIntTag(View view, int key) {
        return ViewUtils.getTagInt(view, key);
    }

    /**
     * Same lookup as getIntTag; both names reach one call.
     */
    public static int getTagInt(View view, int key) {
        return ViewUtils.getTagInt(view, key);
    }

    public static byte getByteTag(View view, int key) {
        return ViewUtils.getTagByte(view, key);
    }

    public static String getTagString(View view, int key) {
        return ViewUtils.getTagString(view, key);
    }
}
