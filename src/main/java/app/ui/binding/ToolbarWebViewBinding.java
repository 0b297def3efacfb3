/*
 * Binds a LinearLayout holding a Toolbar and a WebView. The one-argument inflate delegates with no
 * container, and the three-argument inflate builds toolbar_web_view. bind looks up the toolbar,
 * then the web view, and throws on the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import app.core.LayoutIds2;
import app.core.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ToolbarWebViewBinding {
    private final LinearLayout root;

    public final Toolbar toolbar;
    public final WebView webView;

    private ToolbarWebViewBinding(LinearLayout root, Toolbar toolbar, WebView webView) {
        this.root = root;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    public LinearLayout getRoot() { return root; }

    /**
     * Both children must exist and match their declared classes, and the root must be a
     * LinearLayout or the final cast throws.
     */
    public static ToolbarWebViewBinding bind(View view) {
        int id;

        id = ViewIds.toolbar;
        Toolbar tb = (Toolbar) ViewBindings.findChildViewById(view, id);
        if (tb == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.web_view;
        WebView wv = (WebView) ViewBindings.findChildViewById(view, id);
        if (wv == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        return new ToolbarWebViewBinding((LinearLayout) view, tb, wv);
    }

    /**
     * With a null container and attach false, the returned view is left detached and without
     * container layout parameters.
     */
    public static ToolbarWebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ToolbarWebViewBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attach) {
        View view = inflater.inflate(LayoutIds2.toolbar_web_view, container, false);
        if (attach) container.addView(view);
        return bind(view);
    }
}
