/*
 * Binds the five views an EntityPagerActivity uses: toolbar, floating button, footer, pager and
 * banner. Each is looked up by resource id through ViewBinder with its expected class. unbind
 * detaches from the activity and nulls those same fields, and may run only once per binding.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import binding.ViewBinder;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.core.ResourceIds;

public class EntityPagerActivity_ViewBinding implements Unbinder {

    private EntityPagerActivity target;

    public EntityPagerActivity_ViewBinding(EntityPagerActivity target, View source) {
        this.target = target;

        target.mToolbar = ViewBinder.findRequiredViewAsType(source, ResourceIds.toolbar
                , "field 'mToolbar'"
                , Toolbar.class);
        target.mFab = ViewBinder.findRequiredViewAsType(source, ResourceIds.fab
                , "field 'mFab'"
                , FloatingActionButton.class);
        target.mFooterView = ViewBinder.findRequiredViewAsType(source, ResourceIds.footer_view
                , "field 'mFooterView'"
                , ViewGroup.class);
        target.mViewPager = ViewBinder.findRequiredViewAsType(source, ResourceIds.view_pager
                , "field 'mViewPager'"
                , ViewPager.class);
        target.mBannerView = ViewBinder.findRequiredViewAsType(source, ResourceIds.banner_view
                , "field 'mBannerView'"
                , ViewGroup.class);
    }

    @Override
    public void unbind() {
        EntityPagerActivity target = this.target;
        // The target is nulled just below, so a repeat unbind throws here instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mFab = null;
        target.mFooterView = null;
        target.mViewPager = null;
        target.mBannerView = null;
    }

}
