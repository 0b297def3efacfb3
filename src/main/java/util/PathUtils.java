package util;

import app.support.ContentPaths;

import mobile.util.FilePathUtils;

/** The paths of the key's content: fact sheet pages under the content root, and thumbnails. */
public final class PathUtils {

    private PathUtils() {
    }

    /** The path under the key's content root. */
    public static String resolve(String path) {
        return ContentPaths.resolvePath(path);
    }

    public static String getContentPath(String path) {
        return resolve(path);
    }

    public static String resolveContentPath(String path) {
        return resolve(path);
    }

    /** The path of a thumbnail in the key's thumbs folder. */
    public static String getFullPath(String thumbnailPath) {
        return ContentPaths.getThumbPath(thumbnailPath);
    }

    public static String getUrl(String thumbnailPath) {
        return getFullPath(thumbnailPath);
    }

    public static String getMediaPath(String thumbnailPath) {
        return getFullPath(thumbnailPath);
    }

    public static String toUri(String thumbnailPath) {
        return getFullPath(thumbnailPath);
    }

    public static String getFileName(String path) {
        return FilePathUtils.getFileName(path);
    }
}
