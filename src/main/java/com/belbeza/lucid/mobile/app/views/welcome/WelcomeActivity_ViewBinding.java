/*
 * Fills the WelcomeActivity's toolbar, web view and button fields from views under the source
 * view, and installs a listener on the button that hands the view to the activity's onViewClicked.
 * Unlike the other fields, the toolbar is filled through c_2.b rather than c_2.d. The button view
 * is kept so unbind can remove the listener. unbind nulls every field and throws on a second call.
 */
package com.belbeza.lucid.mobile.app.views.welcome;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import j2.b_2;
import j2.c_2;

import app.core.ResourceIds;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    private View buttonView;

    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;

        target.mToolbar = c_2.b(source, ResourceIds.toolbarId, "field 'mToolbar'", Toolbar.class);
        target.mWebView = c_2.d(source, ResourceIds.webViewId, "field 'mWebView'", WebView.class);
        View view;
        // The button is looked up once with c_2.c, and that View serves for the typed field, the
        // listener and buttonView.
        view = c_2.c(source, ResourceIds.buttonId, "field 'mButton' and method 'onViewClicked'");
        target.mButton = c_2.a(view, ResourceIds.buttonId, "field 'mButton'", Button.class);
        buttonView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        WelcomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mWebView = null;
        target.mButton = null;

        // Removing the listener drops the anonymous b_2 object, which captures the activity.
        buttonView.setOnClickListener(null);
        buttonView = null;
    }
}
