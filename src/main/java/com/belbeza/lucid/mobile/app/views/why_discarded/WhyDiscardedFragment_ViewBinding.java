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

import j2.b_2;
import j2.c_2;

import app.core.ResourceIds;

public class WhyDiscardedFragment_ViewBinding implements Unbinder {
    private WhyDiscardedFragment target;

    private View buttonView;

    public WhyDiscardedFragment_ViewBinding(final WhyDiscardedFragment target, View source) {
        this.target = target;

        View view;
        // The View from c_2.c goes to c_2.a with the same id to fill the typed closeButton field.
        // The same object receives the listener and is kept in buttonView.
        view = c_2.c(source, ResourceIds.closeButtonId, "field 'closeButton' and method 'onViewClicked'");
        target.closeButton = c_2.a(view, ResourceIds.closeButtonId, "field 'closeButton'", ImageButton.class);
        buttonView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View view) {
                target.onViewClicked(view);
            }
        });
        target.title = c_2.d(source, ResourceIds.titleId, "field 'title'", TextView.class);
        target.webView = c_2.d(source, ResourceIds.webViewId, "field 'webView'", WebView.class);
        target.progressBar = c_2.d(source, ResourceIds.progressBarId, "field 'progressBar'", ProgressBar.class);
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
        // fragment through the anonymous b_2 object.
        buttonView.setOnClickListener(null);
        buttonView = null;
    }
}
