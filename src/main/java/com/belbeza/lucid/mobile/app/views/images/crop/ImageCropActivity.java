/*
 * Hosts the image-crop navigation graph, started with the launching intent's extras as its
 * arguments, and passes menu clicks, dialog results and back presses on to whichever fragment the
 * nav host currently shows. Each is passed on only when that fragment implements the matching
 * listener; otherwise menu clicks and dialog results are dropped and back falls through to the
 * default behaviour.
 */
package com.belbeza.lucid.mobile.app.views.images.crop;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import base.BaseActivity;

import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;

import app.ui.binding.ConstraintFragmentBinding;

import java.io.Serializable;

import listeners.ResultListener;
import listeners.ResultListener2;

import logging.Logger;

import menu.ui.MenuItemListener;

import androidx.navigation.NavController;

import app.core.MenuIds;
import app.core.ViewIds;

public class ImageCropActivity extends BaseActivity implements ResultListener2, MenuItemListener {

    private ConstraintFragmentBinding binding;

    // fragment currently shown inside the nav host
    private Fragment getCurrentFragment() {
        // Casts the container's fragment to NavHostFragment, so the layout must hold one at
        // ViewIds.fragment_container; the result may be null, which the instanceof checks below
        // treat as not listening.
        return ((NavHostFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragment_container)).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private NavController getNavController() {
        return ((NavHostFragment) getSupportFragmentManager().findFragmentById(ViewIds.fragment_container)).getNavController();
    }

    @Override
    public void onItemClick(int position, BaseMenuItem menuItem) {
        Logger.d("onMenuItemSelected, position: %s", position);

        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof MenuItemListener) {
            ((MenuItemListener) currentFragment).onItemClick(position, menuItem);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed so the shown fragment can still veto it.
        onBackPressed();
        return true;
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Serializable serializable) {
        Logger.d("onDialogResult, requestCode: %d, resultCode: %d", requestCode, resultCode);

        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof ResultListener2) {
            ((ResultListener2) currentFragment).onDialogResult(requestCode, resultCode, serializable);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getCurrentFragment();
        // A ResultListener fragment that returns true from onBackRequested consumes the press, as
        // the crop fragment does when it shows its discard dialog.
        if (currentFragment instanceof ResultListener && ((ResultListener) currentFragment).onBackRequested()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = ConstraintFragmentBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());

        // The nav host is looked up in the inflated layout, so this must come after
        // setContentView.
        NavController navController = getNavController();
        navController.setGraph(com.belbeza.lucid.mobile.R.xml.nav_image_crop, getIntent().getExtras());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
