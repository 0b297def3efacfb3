/*
 * Hosts the submissions navigation graph in a single NavHostFragment and passes activity-level
 * callbacks on to whichever destination that host is currently showing. Menu selections, dialog
 * results, back presses and permission results each look up the current fragment through
 * getCurrentFragment. The first three reach it only when it implements the matching interface
 * (MenuItemListener, ResultListener or Backable), so a fragment opts in by implementing it.
 * onCreate must set the content view before asking for the NavController, because the host
 * fragment is found by id in that layout, and the graph must be set before any navigate call.
 */
package com.belbeza.lucid.mobile.app.views.submissions.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;

import app.ui.binding.FragmentHostBinding2;

import listeners.Backable;
import listeners.ResultListener;

import logging.Logger;

import listeners.MenuItemListener;

import app.core.ViewIds;

import submissions.SubmissionViewModel;

import java.io.Serializable;

public class SubmissionsActivity extends AppCompatActivity implements ResultListener, MenuItemListener {
    private FragmentHostBinding2 binding;

    private SubmissionViewModel viewModel;

    /**
     * Returns the destination currently shown, which is the primary navigation fragment of the
     * host's child manager. Each forwarding method resolves its target here at call time instead
     * of caching it, so the target follows navigation.
     */
    private Fragment getCurrentFragment() {
        return ((NavHostFragment) getSupportFragmentManager().findFragmentById(ViewIds.contentContainer)).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private NavController getNavController() {
        return ((NavHostFragment) getSupportFragmentManager().findFragmentById(ViewIds.contentContainer)).getNavController();
    }

    @Override
    public void onMenuItemSelected(int position, BaseMenuItem itemView) {
        Logger.debug("onMenuItemSelected, position: %s", position);

        Fragment currentFragment = getCurrentFragment();

        if(currentFragment instanceof MenuItemListener) {
            ((MenuItemListener)currentFragment).onMenuItemSelected(position, itemView);
        }
    }

    /**
     * Makes the toolbar up arrow behave like the back key, so a Backable destination can also
     * intercept up navigation.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Serializable data) {
        Logger.debug("onDialogResult, requestCode: %d, resultCode: %d", requestCode, resultCode);

        Fragment currentFragment = getCurrentFragment();

        if(currentFragment instanceof ResultListener) {
            ((ResultListener)currentFragment).onDialogResult(requestCode, resultCode , data);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getCurrentFragment();

        if(currentFragment instanceof Backable) {
            // A destination returning true has consumed the press, so the default back-stack pop
            // is skipped; false, or a destination that is not Backable, falls through to super.
            if(((Backable)currentFragment).handleBackPressed()) {
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = FragmentHostBinding2.inflate(getLayoutInflater()); // inflate FragmentHostBinding2

        // Scoped to the activity, so any destination that asks for SubmissionViewModel with the
        // activity as owner gets this same instance.
        viewModel = new ViewModelProvider(this).get(SubmissionViewModel.class);

        setContentView(binding.getRootView());
        // The graph's start destination becomes the first screen; this call needs the host
        // fragment that setContentView just created.
        getNavController().setGraph(com.belbeza.lucid.mobile.R.xml.nav_submissions);

        // Runs only on a fresh start, because after recreation the nav controller restores its own
        // back stack and navigating again would stack a second post screen. An intent whose
        // "_action" extra is "_post" jumps from the list to the post screen, handing all intent
        // extras over as destination arguments.
        if(savedInstanceState == null
                && "_post".equals(getIntent().getStringExtra("_action"))) {
            NavOptions navOptions = new NavOptions.Builder().build();
            getNavController().navigate(ViewIds.actionListToPost, getIntent().getExtras(), navOptions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.debug("onRequestPermissionsResult, requestCode: %d", requestCode);

        Fragment currentFragment = getCurrentFragment();

        if(currentFragment != null) {
            // Passed to any current destination whether or not it implements a listener, then
            // handled by the activity as well; when no destination is primary, only the activity
            // sees it.
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
