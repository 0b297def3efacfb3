package listeners;

import android.webkit.WebView;

/** Decides whether a link in a web page is handled by the app (true) or loaded by the page. */
public interface NavigationListener {

    boolean shouldInterceptUrlLoading(WebView view, String url);
}
