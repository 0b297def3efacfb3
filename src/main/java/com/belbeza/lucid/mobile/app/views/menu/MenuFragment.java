/*
 * Shows a list of BaseMenuItem rows in a bottom sheet dialog and reports row clicks to a
 * ViewClickHandler. The items come from the "_menu_items" argument and are loaded into a
 * MenuAdapter in onCreate. onCreateView attaches that adapter to the RecyclerView. Clicks travel
 * from the adapter's listener to dispatchItemClick, which prefers the host captured in onAttach.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import handlers.ViewClickHandler;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;

import java.util.ArrayList;

import app.core.LayoutIds;
import app.core.ResourceIds;
import menus.BottomMenu;

public class MenuFragment extends AppCompatDialogFragment implements BottomMenu
{
    @BindView(ResourceIds.RECYCLER_VIEW)
    RecyclerView recyclerView;

    private MenuAdapter adapter;
    private ViewClickHandler callback;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Returning a BottomSheetDialog makes the fragment appear as a sheet at the bottom of the
        // screen, styled with the fragment's theme.
        return new BottomSheetDialog(requireActivity(), getTheme());
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Only a host implementing ViewClickHandler is kept. Otherwise callback stays null, and
        // the parent fragment is tried on each click.
        if(context instanceof ViewClickHandler)
            callback = (ViewClickHandler)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The adapter is built once per fragment instance, so a view recreated in onCreateView
        // reuses the same items.
        adapter = new MenuAdapter(requireActivity());
        adapter.setListener((pos,item) -> dispatchItemClick(pos, item));

        if(getArguments() != null)
        {
            ArrayList<BaseMenuItem> menuItems = getArguments().getParcelableArrayList("_menu_items");

            if (menuItems != null) {
                adapter.replaceItems(menuItems);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(LayoutIds.MENU_FRAGMENT, container, false);
        ButterKnife.bind(this, v);

        recyclerView.setAdapter(adapter);
        // A LinearLayoutManager, vertical by default, stacks the rows one under another.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

        return v;
    }

    /**
     * Sends a click to the attached host if it implements ViewClickHandler; failing that, getParentFragment() is
     * tried, and the click is dropped if neither applies.
     */
    private void dispatchItemClick(int adapterPosition, BaseMenuItem item)
    {
        ViewClickHandler handler = callback;

        // without an attached callback, getParentFragment() may handle the click instead
        if(handler == null)
        {
            if(getParentFragment() == null || !(getParentFragment() instanceof ViewClickHandler))
                return;

            handler = (ViewClickHandler)getParentFragment();
        }

        handler.onItemClick(adapterPosition, item);
    }
}
