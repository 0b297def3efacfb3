/*
 * Fills five view fields of an IntroContentActivity from a root view by resource id, and nulls
 * them on unbind so the activity holds no view references afterwards. A second unbind call throws
 * IllegalStateException.
 */
package com.belbeza.lucid.mobile.app.views.intro;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.core.ResourceIds;

public class IntroContentActivity_ViewBinding implements Unbinder
{
    private IntroContentActivity target;

    public IntroContentActivity_ViewBinding(IntroContentActivity target, View source)
    {
        this.target = target;

        // A missing id or a view of another type makes the lookup throw, naming the field in the
        // message.
        target.mToolbar = Utils.findRequiredViewAsType(source, ResourceIds.TOOLBAR, "field 'mToolbar'", Toolbar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, ResourceIds.WEB_VIEW, "field 'mWebView'", WebView.class);
        target.mFab = Utils.findRequiredViewAsType(source, ResourceIds.FAB, "field 'mFab'", FloatingActionButton.class);
        // The search toolbar is fetched with findRequiredView, so it is only checked to exist and
        // is not cast to a particular view class.
        target.mSearchToolbar = Utils.findRequiredView(source, ResourceIds.SEARCH_TOOLBAR, "field 'mSearchToolbar'");
        target.mSearchText = Utils.findRequiredViewAsType(source, ResourceIds.SEARCH_TEXT, "field 'mSearchText'", EditText.class);
    }

    @Override
    public void unbind() {
        IntroContentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mWebView = null;
        target.mFab = null;
        target.mSearchToolbar = null;
        target.mSearchText = null;
    }
}
