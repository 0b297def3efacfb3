/*
 * Fills the SubsetsActivity's container, toolbar, tab layout, recycler view and apply button
 * fields from views under the source view. It also installs a listener on the apply button that
 * hands the view to the activity's onViewClicked. The button view is kept in buttonView so unbind
 * can remove that listener as well as null the fields. unbind can run only once.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.core.ResourceIds;

public class SubsetsActivity_ViewBinding implements Unbinder {
    private SubsetsActivity target;

    private View buttonView;

    public SubsetsActivity_ViewBinding(final SubsetsActivity target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, ResourceIds.containerId, "field 'mContainer'", ViewGroup.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, ResourceIds.toolbarId, "field 'mToolbar'", Toolbar.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, ResourceIds.tabLayoutId, "field 'mTabLayout'", TabLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, ResourceIds.recyclerViewId, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        // The apply button is looked up once with c_2.c. The same View then goes to c_2.a, with
        // its id, to fill the typed mApplyButton field, and it is kept in buttonView for unbind.
        view = Utils.findRequiredView(source, ResourceIds.applyButtonId, "field 'mApplyButton' and method 'onViewClicked'");
        target.mApplyButton = Utils.castView(view, ResourceIds.applyButtonId, "field 'mApplyButton'", Button.class);
        buttonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        SubsetsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mToolbar = null;
        target.mTabLayout = null;
        target.mRecyclerView = null;
        target.mApplyButton = null;

        // Removing the listener drops the anonymous b_2 object, which holds the activity through
        // the final target parameter.
        buttonView.setOnClickListener(null);
        buttonView = null;
    }
}
