/*
 * Hosts a navigation host fragment, sets its graph at creation and passes dialog results, back
 * presses and permission results on to the fragment that host is currently showing. Each callback
 * looks up that fragment again at the time it runs, so results go to whichever destination is
 * showing at that moment.
 */
package com.belbeza.lucid.mobile.app.views.location;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.core.ViewIds;

import app.ui.binding.FragmentHostBinding;

import java.io.Serializable;

import logging.Logger;

import listeners.ResultListener;
import listeners.ResultListener2;

public class LocationActivity extends AppCompatActivity implements ResultListener2
{

    private FragmentHostBinding binding;

    /**
     * Finds the nav host in the container and returns its primary navigation fragment, which is
     * the destination currently shown; that lookup returns null when no fragment is marked
     * primary.
     */
    private Fragment getCurrentFragment()
    {
        NavHostFragment navHostFragment =
            (NavHostFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
        return navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Serializable extras)
    {
        Logger.debug("onDialogResult, requestCode: %d, resultCode: %d", requestCode, resultCode);

        /* Propagate the result back to the current fragment. */
        Fragment fragment = getCurrentFragment();
        // Only a fragment that implements ResultListener2 receives the result; for any other
        // fragment it is logged and dropped.
        if (fragment instanceof ResultListener2) {
            ((ResultListener2) fragment).onDialogResult(requestCode, resultCode, extras);
        }
    }

    @Override
    public void onBackPressed()
    {
        Fragment fragment = getCurrentFragment();
        // A ResultListener fragment can claim the press by returning true, which keeps the
        // activity on screen; a false return, or a fragment without the interface, falls through
        // to the default back handling.
        if (fragment instanceof ResultListener) {
            if (((ResultListener) fragment).handleBackPress()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = FragmentHostBinding.inflate(getLayoutInflater());
        // setContentView must run before the lookup below, because the nav host fragment exists
        // only once the inflated layout is attached; setting the graph then shows its start
        // destination.
        setContentView(binding.getRoot());
        ((NavHostFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragment_container)).getNavController().setGraph(com.belbeza.lucid.mobile.R.xml.nav_location);
    }

    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
        Logger.debug("onRequestPermissionsResult, requestCode: %d", requestCode);

        /* Propagate the permission response to the current fragment. */
        Fragment fragment = getCurrentFragment();
        // Guards against the state where the nav host has no primary fragment yet.
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        /* Continue processing. */
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
