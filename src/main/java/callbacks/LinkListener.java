package callbacks;

import android.webkit.WebView;

/** Takes the links clicked in a web page; true when it handled the link itself. */
public interface LinkListener {

    default boolean shouldInterceptUrlLoading(WebView view, String url) {
        return false;
    }

    default boolean shouldInterceptUrl(WebView view, String url) {
        return shouldInterceptUrlLoading(view, url);
    }
}
