/*
 * Fills the WhyDiscardedFragment's close button, title, web view and progress bar fields from
 * views under the source view. It also installs a listener on the close button that hands the view
 * to the fragment's onViewClicked, which compares the view's id with the close button id. The
 * close button is bound first, and its view is kept in buttonView so unbind can remove the
 * listener.
 */
package com.belbeza.lucid.mobile.app.views.why_discarded;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.core.ResourceIds;

public class WhyDiscardedFragment_ViewBinding implements Unbinder {
    private WhyDiscardedFragment target;

    private View buttonView;

    public WhyDiscardedFragment_ViewBinding(final WhyDiscardedFragment target, View source) {
        this.target = target;

        View view;
        // The View from Utils.findRequiredView goes to Utils.castView with the same id to fill the typed closeButton field.
        // The same object receives the listener and is kept in buttonView.
        view = Utils.findRequiredView(source, ResourceIds.closeButtonId, "field 'closeButton' and method 'onViewClicked'");
        target.closeButton = Utils.castView(view, ResourceIds.closeButtonId, "field 'closeButton'", ImageButton.class);
        buttonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, ResourceIds.titleId, "field 'title'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, ResourceIds.webViewId, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, ResourceIds.progressBarId, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        WhyDiscardedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.closeButton = null;
        target.title = null;
        target.webView = null;
        target.progressBar = null;

        // The listener is removed before buttonView is dropped, so the button no longer holds the
        // fragment through the anonymous DebouncingOnClickListener.
        buttonView.setOnClickListener(null);
        buttonView = null;
    }
}
