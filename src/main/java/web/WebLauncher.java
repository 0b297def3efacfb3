/*
 * Starts the in-app web view screen for a URL, passing the URL in the "extra_url" extra; openUrl
 * and openWebUrl both route to open.
 */
package web;

import android.content.Context;
import android.content.Intent;

import com.belbeza.lucid.mobile.app.views.webview.WebViewActivity;

/** Opens a web page in the app's own browser screen. */
public final class WebLauncher {

    private WebLauncher() {
    }

    public static void open(Context context, String url) {
        // A null context returns at once, so no intent is built or started.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("extra_url", url);
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url) {
        open(context, url);
    }

    public static void openWebUrl(Context context, String url) {
        open(context, url);
    }
}
