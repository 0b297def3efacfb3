/*
 * Binds the ViewPager and TextView of an ImagePagerFragment from its inflated view, and clears
 * both again on unbind.
 */
package com.belbeza.lucid.mobile.app.views.images.pager;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.core.ResourceIds;

public class ImagePagerFragment_ViewBinding implements Unbinder
{
    private ImagePagerFragment target;

    public ImagePagerFragment_ViewBinding(ImagePagerFragment target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another type, naming
        // the field in the message.
        target.mViewPager = Utils.findRequiredViewAsType(source, ResourceIds.VIEW_PAGER, "field 'mViewPager'", ViewPager.class);
        target.mTextView = Utils.findRequiredViewAsType(source, ResourceIds.TEXT, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind()
    {
        ImagePagerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first makes a second unbind throw instead of silently repeating.
        this.target = null;

        target.mViewPager = null;
        target.mTextView = null;
    }
}
