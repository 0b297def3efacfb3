/*
 * Maps a URI's extension to a MIME type through MimeTypeMap and tests for image types.
 */
package app.support;

import android.webkit.MimeTypeMap;

import logging.Logger;
import mobile.util.FilePathUtils;

public abstract class MimeTypes {

    public static String getMimeType(String uri) {
        Logger.debug("getMimeType: %s", uri);
        String extension = FilePathUtils.getExtension(uri);
        if (extension != null) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            return mimeTypeMap.getMimeTypeFromExtension(extension);
        }
        // The octet-stream default applies only when no extension is found. A known extension that
        // MimeTypeMap cannot map still yields null.
        return "application/octet-stream";
    }

    /**
     * A null input is false; "image/png" is true.
     */
    public static boolean isImageMimeType(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

}
