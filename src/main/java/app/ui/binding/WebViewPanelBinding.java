/*
 * Binds a panel with a content frame, a continue button, an embedded toolbar and a WebView under a
 * LinearLayout root. The toolbar is not stored as a plain view; it is wrapped in a nested
 * ToolbarContainerBinding built from the found view. inflate builds web_view_panel and calls bind,
 * and lookups happen in order, so the first missing ID stops the process.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

import app.core.LayoutIds2;
import app.core.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class WebViewPanelBinding {
    private final LinearLayout root;

    public final FrameLayout container;
    public final MaterialButton button;

    /**
     * Nested binding for the included toolbar; its own fields come from
     * ToolbarContainerBinding.bind.
     */
    public final ToolbarContainerBinding toolbar;
    public final WebView webView;

    private WebViewPanelBinding(LinearLayout root, FrameLayout container, MaterialButton button,
                                ToolbarContainerBinding toolbar, WebView webView) {
        this.root = root;
        this.container = container;
        this.button = button;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    public LinearLayout getRoot() { return root; }

    public static WebViewPanelBinding bind(View view) {
        int id;

        id = ViewIds.content_frame;
        FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frame == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.continueButton;
        MaterialButton btn = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (btn == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        id = ViewIds.toolbar;
        // Kept as a plain View because it is handed on to the nested binding rather than cast
        // here.
        View toolbarView = ViewBindings.findChildViewById(view, id);
        if (toolbarView == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        // Runs only after the toolbar view was found; if the nested bind throws, the web view
        // lookup below never happens.
        ToolbarContainerBinding toolbarBinding = ToolbarContainerBinding.bind(toolbarView);

        id = ViewIds.panel_web_view;
        WebView web = (WebView) ViewBindings.findChildViewById(view, id);
        if (web == null) throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));

        return new WebViewPanelBinding((LinearLayout) view, frame, btn, toolbarBinding, web);
    }

    public static WebViewPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Same inflate-then-optionally-addView pattern as the other bindings; attach true with a null
     * container fails at addView.
     */
    public static WebViewPanelBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attach) {
        View view = inflater.inflate(LayoutIds2.web_view_panel, container, false);
        if (attach) container.addView(view);
        return bind(view);
    }
}
