/*
 * Shows the content for one entity, reached through a VIEW intent that carries a URI. onCreate
 * builds the layout and toolbar, attaches a FactsheetPresenterImpl, reads the URL prefix and a
 * title, and then runs the launching intent through onNewIntent. That method cuts the prefix off
 * the URI and passes the rest to the presenter's openFactsheet. onGetEntity, from the
 * FactsheetView contract, places or replaces an EntityDetailFragment for an item id and can put
 * the entity's name in the action bar. The presenter is detached in onDestroy.
 */
package com.belbeza.lucid.mobile.app.views.factsheet;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import base.BaseActivity;
import app.core.AppConfig;
import app.core.IconResIds;
import app.core.StringIds;
import app.core.ViewIds;
import app.ui.binding.ToolbarContainerBinding;
import app.content.EntityDetailFragment;
import helpers.EntityUtils;
import helpers.LabelUtils;
import logging.Logger;
import presenter.FactsheetPresenter;
import presenter.FactsheetPresenterImpl;
import presenter.FactsheetView;
import mobile.util.StringUtils;

/** Displays factsheet content. */
public class FactsheetActivity extends BaseActivity implements FactsheetView {

    private ToolbarContainerBinding binding;
    private FactsheetPresenter presenter;
    /**
     * Incoming URIs must start with it; that many leading characters are cut from each.
     */
    private String urlPrefix;

    private String title;

    private Fragment getContentFragment()
    {
        return getSupportFragmentManager().findFragmentById(ViewIds.container);
    }

    private void setupToolbar()
    {
        setSupportActionBar(binding.toolbar);

        // get the actionbar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // show the up button
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(IconResIds.iconFactsheet);
        }
    }

    /** Adds an {@link EntityDetailFragment} to the view. */
    @Override
    public void onGetEntity(int itemId)
    {
        Logger.d("onGetEntity: %d", itemId);

        // Three cases follow: no fragment yet adds one, a different fragment or item id replaces
        // it, and the same item id leaves the current fragment untouched.
        Fragment d = getContentFragment();
        FragmentTransaction ft;

        // only add if needed
        if (d == null)
        {
            EntityDetailFragment detail = EntityDetailFragment.newInstance(itemId);

            // get a fragment transaction
            ft = getSupportFragmentManager().beginTransaction();
            ft.add(ViewIds.container, detail);
            ft.commit();
        }

        // only change fragment if it is another kind or its item id differs
        else if (!(d instanceof EntityDetailFragment)
                || ((EntityDetailFragment) d).getItemId() != itemId)
        {
            // For example, if item 5 is shown and onGetEntity(5) is called again, neither branch
            // runs and the fragment keeps its state; a call with 6 replaces it.
            EntityDetailFragment detail = EntityDetailFragment.newInstance(itemId);

            // get a fragment transaction
            ft = getSupportFragmentManager().beginTransaction();
            ft.replace(ViewIds.container, detail);
            ft.commit();
        }

        // show entity information
        if (AppConfig.isEntityTitleEnabled())
        {
            // The name replaces the title only when this option is on and the name has content;
            // otherwise the title set in onCreate stays.
            String name = EntityUtils.getEntityName(itemId);
            if (StringUtils.hasContent(name)) {
                getSupportActionBar().setTitle(name);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Logger.d("onCreate...");
        super.onCreate(savedInstanceState);

        // initialize binding
        binding = ToolbarContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // setup toolbar
        setupToolbar();

        // create presenter
        presenter = new FactsheetPresenterImpl();
        // The presenter and urlPrefix must both be ready before the onNewIntent call at the end of
        // onCreate, because that call uses both.
        presenter.attachView(this);

        // get strings
        urlPrefix = getString(StringIds.factsheetPrefix);

        // Any "_title" extra, even an empty one, replaces this label; unlike the list screens,
        // there is no blank check here.
        title = LabelUtils.getLabel("title_entity");
        if (getIntent().hasExtra("_title")) {
            title = getIntent().getStringExtra("_title");
        }

        // set the activity title
        getSupportActionBar().setTitle(title);

        // handle intent
        onNewIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy drops the presenter's link to this view before the
        // activity is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent newIntent)
    {
        Logger.d("onNewIntent...");
        super.onNewIntent(newIntent);

        String action = newIntent.getAction();
        String uri = newIntent.getDataString();

        // Intents with another action, with no data, or with data that does not start with the
        // prefix are ignored and leave the current content as it is.
        if (Intent.ACTION_VIEW.equals(action) && uri != null
                && (urlPrefix == null || uri.startsWith(urlPrefix)))
        {
            int index = urlPrefix != null ? urlPrefix.length() : uri.lastIndexOf('/');
            uri = uri.substring(index);

            // open viewer to factsheet
            presenter.openFactsheet(uri);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        // The home button gets explicit up handling here, with two branches that both use the
        // parent intent.
        if (itemId == android.R.id.home)
        {
            Intent upIntent = NavUtils.getParentActivityIntent(this);

            Logger.d("upIntent: %s", upIntent);
            // The TaskStackBuilder branch is taken when the NavUtils check passes or when this
            // activity is the root of its task, for example when it was opened from outside with
            // nothing beneath it.
            if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {

                Logger.d("creating task stack...");
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(upIntent)
                        .startActivities();
            } else {
                NavUtils.navigateUpTo(this, upIntent);
            }

            // The home event is always consumed here and never reaches super.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
