/*
 * Builds relative content paths for images, text, thumbnails and expansion files, all rooted in
 * the selected key's content directory. When AppConfig.useSharedContent() holds, most of them are
 * rooted in "shared" instead. getContentRoot reads the selected key from BaseApplication, so a key
 * must be selected before any path is built.
 */
package app.support;

import app.core.AppConfig;
import app.core.BaseApplication;
import mobile.util.StringUtils;
import model.Key;

public abstract class ContentPaths {

    /**
     * Example with content root "keyA": "pic.jpg" and "/pic.jpg" both give "keyA/images/pic.jpg".
     * With root images enabled the base is "", no slash is added, and the result is
     * "images/pic.jpg".
     */
    public static String getImagePath(String relativePath) {
        String basePath;
        String contentRoot = getBasePath();

        if (StringUtils.hasContent(contentRoot) && !contentRoot.endsWith("/")) {
            basePath = contentRoot.concat("/");
        } else {
            basePath = contentRoot;
        }

        basePath = basePath.concat("images");

        // If StringUtils.isBlankOrNull accepts the argument, the images directory itself is
        // returned with a trailing slash. Otherwise the trimmed path is read by charAt(0) to avoid
        // a doubled slash.
        if (StringUtils.isBlankOrNull(relativePath)) {
            basePath = basePath.concat("/");
        } else {
            relativePath = relativePath.trim();
            if (relativePath.charAt(0) != '/') {
                basePath = basePath.concat("/");
            }
            basePath = basePath.concat(relativePath);
        }

        return basePath;
    }

    /**
     * Uses the selected key's content path. When that is blank or null, the key's fallback path is
     * used instead.
     */
    public static String getContentRoot() {
        Key selectedKey = BaseApplication.getInstance().getSelectedKey();
        String contentPath = selectedKey.getContentPath();
        if (StringUtils.isBlankOrNull(contentPath)) {
            contentPath = selectedKey.getFallbackPath();
        }
        return contentPath;
    }

    /**
     * Prefixes the root only when the url does not already start with it. With root "keyA",
     * "text/a.html" becomes "keyA/text/a.html" and "keyA/text/a.html" is returned untouched. Only
     * the prefixed case trims the url.
     */
    public static String resolvePath(String url) {
        String basePath;
        String contentRoot = (AppConfig.useSharedContent()) ? "shared" : getContentRoot();

        if (!url.startsWith(contentRoot)) {
            if (!contentRoot.endsWith("/")) {
                basePath = contentRoot.concat("/");
            } else {
                basePath = contentRoot;
            }

            url = basePath.concat(url.trim());
        }

        return url;
    }

    /**
     * Chooses the root for getImagePath: an empty string when root images are configured, else
     * "shared" or the key's content root.
     */
    private static String getBasePath() {
        if (AppConfig.useRootImages()) {
            return "";
        }
        return (AppConfig.useSharedContent()) ? "shared" : getContentRoot();
    }

    /**
     * portalName is the text after the last '/' of the expansion root. A url starting with it has
     * that part removed before the trimmed url is appended to the root.
     */
    public static String getExpansionPath(String url) {
        String expansionRoot = getExpansionRoot();

        String portalName = expansionRoot.substring(expansionRoot.lastIndexOf("/") + 1);

        if (url.startsWith(portalName)) {
            url = url.substring(portalName.length());
        }

        expansionRoot = expansionRoot.concat(url.trim());
        return expansionRoot;
    }

    /**
     * Example: base "exp/" with per-key paths and root "keyA" gives "exp/keyA/". A non-empty
     * result always ends in '/'. An empty base with no per-key part stays "".
     */
    public static String getExpansionRoot() {
        String base = AppConfig.getExpansionBasePath();
        if (AppConfig.isExpansionPathPerKey()) {
            base = base.concat((AppConfig.useSharedContent())
                ? "shared"
                : getContentRoot());
        }
        if (StringUtils.hasContent(base) && !base.endsWith("/")) {
            base = base.concat("/");
        }
        return base;
    }

    /**
     * Always rooted in the key's content root and not in "shared". Separator handling matches
     * getImagePath.
     */
    public static String getTextPath(String url) {
        String textPath = getContentRoot().concat("/text");

        if (StringUtils.isBlankOrNull(url)) {
            textPath = textPath.concat("/");
        } else {
            url = url.trim();
            if (url.charAt(0) != '/') {
                textPath = textPath.concat("/");
            }
            textPath = textPath.concat(url);
        }

        return textPath;
    }

    /**
     * The url must be non-empty, because charAt(0) is read directly. Unlike getTextPath, the url
     * is not trimmed.
     */
    public static String getThumbPath(String url) {
        String thumbPath = (AppConfig.useSharedContent()) ? "shared" : getContentRoot();

        thumbPath = thumbPath.concat("/thumbs");

        if (url.charAt(0) != '/') {
            thumbPath = thumbPath.concat("/");
        }
        thumbPath = thumbPath.concat(url);

        return thumbPath;
    }

}
