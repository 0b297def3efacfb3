package listeners;

import android.graphics.Bitmap;
import android.webkit.WebView;

/** Hears of a web page's loading, as its web view client reports it. */
public interface WebPageListener {

    default void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
    }

    default void onPageFinished(WebView view, String url) {
    }

    default void onPageLoadFinished(WebView view, String url) {
        onPageFinished(view, url);
    }
}
