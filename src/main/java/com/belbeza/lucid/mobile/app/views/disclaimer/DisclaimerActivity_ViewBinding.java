/*
 * Wires DisclaimerActivity's toolbar, web view and button fields from a source view. Clicks on the
 * button are routed to the activity's onViewClicked through a DebouncingClickListener. The button
 * view is kept in its own field so that unbind can detach the listener after clearing the target's
 * fields.
 */
package com.belbeza.lucid.mobile.app.views.disclaimer;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.DebouncingClickListener;
import butterknife.internal.Utils;

import app.core.ResourceIds;

/**
 * Disclaimer activity binding
 *
 */
public class DisclaimerActivity_ViewBinding implements Unbinder {
    private DisclaimerActivity target;

    /**
     * Kept separately from target.mButton because the target's fields are nulled in unbind before
     * the click listener has to be removed from this view.
     */
    private View buttonView;

    public DisclaimerActivity_ViewBinding(final DisclaimerActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.b(source, ResourceIds.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mWebView = Utils.d(source, ResourceIds.webView, "field 'mWebView'", WebView.class);

        // The same looked-up view serves both the mButton field and the click handler, as the
        // description string says.
        View view = Utils.c(source, ResourceIds.button, "field 'mButton' and method 'onViewClicked'");

        target.mButton = Utils.a(view, ResourceIds.button, "field 'mButton'", Button.class);
        buttonView = view;

        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void b(View view) {
                // Every accepted click is forwarded with the clicked view to the activity, which
                // is captured as a final parameter.
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        DisclaimerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a repeated unbind throw, so the fields and the listener
        // are released only once.
        this.target = null;

        target.mToolbar = null;
        target.mWebView = null;
        target.mButton = null;

        // Removing the listener drops the anonymous class's reference to the activity, so the
        // activity is no longer held through the button.
        buttonView.setOnClickListener(null);
        buttonView = null;
    }
}
