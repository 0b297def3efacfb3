/*
 * Hosts a FactSheetFragment for the content path given in the intent, under a toolbar with an up
 * arrow. The fragment's WebView reports page events back through WebPageListener: pageLoaded and
 * lastUrl record progress, and the page title becomes the activity and toolbar title. Back and up
 * first try to navigate back inside the web content, and close the activity only when that is not
 * possible. lastUrl survives recreation through the saved state bundle. pageLoaded does not; it
 * starts out false again after recreation. Once a page has loaded, onResume reloads it.
 */
package com.belbeza.lucid.mobile.app.views.content;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import listeners.EntitiesListener;
import listeners.NavigationListener;
import listeners.WebPageListener;

import analytics.FeatureFlags;

import base.BaseActivity;

import factsheet.FactSheetFragment;

import logging.Logger;

import app.core.App;
import app.core.ResourceIds;
import app.core.LayoutIds;

import util.PathUtils;
import utils.UrlUtils;

import text.StringHelper;

/**
 * Content activity
 *
 */
public class ContentActivity extends BaseActivity implements WebPageListener, NavigationListener {

    @BindView(ResourceIds.toolbar)
    Toolbar mToolbar;

    /**
     * Set true by the first finished page and never reset; onResume uses it to decide whether to
     * reload.
     */
    private boolean pageLoaded;
    /**
     * The most recent finished url, restored from "_last_url" after recreation; null means no page
     * has finished yet.
     */
    private String lastUrl;
    private String contentPath;
    private String title;
    private String baseUrl;

    /**
     * Can go back?
     */
    private boolean canGoBackInContent(boolean backButtonPressed) {
        // no page loaded yet?
        if (lastUrl == null) {
            return false;
        }
        // still on the start page?
        if (backButtonPressed && lastUrl.startsWith(contentPath)) {
            return false;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(ResourceIds.contentContainer);

        // can go back in fragment
        return fragment instanceof EntitiesListener && ((EntitiesListener) fragment).canGoBack();
    }


    private FactSheetFragment getContentFragment() {
        // The cast assumes the container holds a FactSheetFragment, which onCreate adds.
        return (FactSheetFragment) getSupportFragmentManager().findFragmentById(ResourceIds.contentContainer);
    }

    private void setupToolbar() {
        // toolbar view
        setSupportActionBar(mToolbar);

        final ActionBar ab = getSupportActionBar();

        // add back arrow to toolbar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug("onPageLoadStarted: %s", url);

        // The title is replaced only when the page already has a non-empty one, so an untitled
        // page keeps the previous title.
        if (StringHelper.isNotEmpty(view.getTitle())) {
            // load title
            setTitle(view.getTitle());
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug("onPageFinished: %s", url);

        pageLoaded = true;
        lastUrl = url;
        // setTitle ignores empty titles for the toolbar, so a page without a title leaves the
        // toolbar text unchanged.
        setTitle(view.getTitle());

        // analytics
        if (FeatureFlags.isEnabled()) {
            // Local urls are tracked by their path and other urls in full, each under "/content/";
            // for example, a local url with path "a.html" becomes "/content/a.html".
            String screenName = String.format("/content/%s", UrlUtils.isLocalUrl(url) ? UrlUtils.toPath(url) : url);

            App.getInstance().getAnalytics().trackScreen(this, screenName);
        }
    }

    @Override
    public void onBackPressed() {
        if (canGoBackInContent(false)) {
            getContentFragment().getWebView().goBack();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityContent);

        // bind butterknife
        ButterKnife.bind(this);

        contentPath = getIntent().getStringExtra("_content_path");
        baseUrl = UrlUtils.toUrl(PathUtils.resolve(""));
        title = getIntent().getStringExtra("_title");

        setupToolbar();

        setTitle(StringHelper.hasText(title) ? title : "");

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy; only lastUrl needs to be restored by hand.
        if (savedInstanceState == null) {
            FactSheetFragment contentFragment = FactSheetFragment.newInstance(contentPath);

            // add content fragment
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(ResourceIds.contentContainer, contentFragment);
            fragmentTransaction.commit();
        } else {
            lastUrl = savedInstanceState.getString("_last_url");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        Logger.debug("onOptionsItemSelected, itemId: " + id);

        if (id == android.R.id.home) {
            if (canGoBackInContent(true)) {
                getContentFragment().getWebView().goBack();
                return true;
            }

            // Up closes this activity instead of navigating to a parent.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // pageLoaded being true is a precondition for the reload, so no reload happens before the
        // first page has finished.
        if (pageLoaded) {
            FactSheetFragment contentFragment = getContentFragment();

            if (contentFragment != null) {
                Logger.debug("reloading page to clear focus...");
                // reload page
                contentFragment.getWebView().reload();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // check last url
        if (StringHelper.isNotEmpty(lastUrl)) {
            outState.putString("_last_url", lastUrl);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void setTitle(CharSequence title) {
        Logger.debug("setTitle: %s", title);

        super.setTitle(title);

        // The activity title is always updated, but the toolbar only gets non-blank text.
        if (StringHelper.hasText(title)) {
            mToolbar.setTitle(title);
        }
    }

    @Override
    public boolean shouldInterceptUrlLoading(WebView view, String url) {
        Logger.debug("shouldInterceptUrlLoading: %s", url);

        // Never intercepts, so every link opens inside the same WebView.
        return false;
    }
}
