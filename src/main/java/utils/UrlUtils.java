package utils;

import app.support.AssetUtils;

/** Turns content paths into the app's asset URLs and back, and checks that a path exists. */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** True for a URL of the app's own (asset) content. */
    public static boolean isLocalUrl(String url) {
        return AssetUtils.isAssetUri(url);
    }

    /** True for a URL of the app's own content, which the page never loads itself. */
    public static boolean isEmpty(String url) {
        return isLocalUrl(url);
    }

    public static String toUrl(String path) {
        return AssetUtils.toAssetUri(path);
    }

    public static String buildUrl(String path) {
        return toUrl(path);
    }

    public static String getAssetUrl(String path) {
        return toUrl(path);
    }

    /** The URL under which a page's relative links (such as "resources/") are found. */
    public static String getBaseUrl(String path) {
        return toUrl(path);
    }

    public static String toPath(String url) {
        return AssetUtils.assetUriToPath(url);
    }

    public static String getAssetPath(String url) {
        return toPath(url);
    }

    public static boolean assetExists(String path) {
        return AssetUtils.isAssetPathValid(path);
    }

    public static boolean contentExists(String path) {
        return assetExists(path);
    }

    public static boolean contentPathExists(String path) {
        return assetExists(path);
    }
}
