/*
 * Guesses a MIME type from a URL's file extension and wraps the asset URI test as a negation.
 */
package app.support;

import android.webkit.MimeTypeMap;

import mobile.util.FilePathUtils;

public abstract class MimeLookup {

    public static String guessMimeType(String url) {
        String extension = FilePathUtils.getExtension(url);
        if (extension != null) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            return mimeTypeMap.getMimeTypeFromExtension(extension);
        }
        // Returns null both when there is no extension and when MimeTypeMap does not know the
        // extension; MimeTypes.getMimeType uses a default for the first case.
        return null;
    }

    public static boolean isNotAssetUri(String url) {
        return !AssetUtils.isAssetUri(url);
    }
}
