package util;

/** Tells web links from the app's own content. */
public final class WebUtils {

    private WebUtils() {
    }

    public static boolean isWebUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
