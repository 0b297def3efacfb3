/*
 * Sets up a toolbar and web view from the intent extras, loads the page once, and keeps its
 * history across recreation through the instance-state bundle. toggleSearch is shared by the
 * floating button and the back key: it shows or hides the search bar, and hiding clears the
 * highlighted matches. Back presses unwind in order: search bar, then page history, then the
 * screen.
 */
package com.belbeza.lucid.mobile.app.views.intro;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.core.LayoutIds2;
import app.support.AssetUtils;

import base.BaseActivity;

import logging.Logger;

import mobile.util.StringUtils;

/**
 * Shows a page of the key's content (about, terms, how-to, glossary, fact sheets) in a web view.
 * The extras _content_path (an asset path or a URL) and _title come from app/actions; the
 * floating button opens a search bar that marks the typed text in the page.
 */
public class IntroContentActivity extends BaseActivity {

    Toolbar mToolbar;
    WebView mWebView;
    FloatingActionButton mFab;
    View mSearchToolbar;
    EditText mSearchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds2.activity_intro_content);
        // The view fields are read only after this call, which binds them to the layout.
        new IntroContentActivity_ViewBinding(this, getWindow().getDecorView());

        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // The up arrow appears only when the sender passes _back_navigation true. It defaults
            // to false.
            ab.setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("_back_navigation", false));
        }
        String title = getIntent().getStringExtra("_title");
        // A missing or blank title shows as empty.
        setTitle(StringUtils.isBlankOrNull(title) ? "" : title);

        // With a WebViewClient set, links open inside this web view instead of being handed to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        // The bar starts hidden, so the first toggleSearch call shows it.
        mSearchToolbar.setVisibility(View.GONE);
        mFab.setOnClickListener(v -> toggleSearch());
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit reruns the search over the page and highlights every match of the
                // current text.
                mWebView.findAllAsync(s.toString());
            }
        });

        String contentPath = getIntent().getStringExtra("_content_path");
        Logger.d("contentPath: %s", contentPath);
        if (savedInstanceState != null) {
            // On recreation the saved page and history come back, and contentPath is not loaded
            // again.
            mWebView.restoreState(savedInstanceState);
        } else if (StringUtils.hasContent(contentPath)) {
            // A value containing "://" is loaded as a URL. Anything else, such as
            // "html/about.htm", is treated as an asset path and converted by AssetUtils. A missing
            // or empty path leaves the view blank.
            mWebView.loadUrl(contentPath.contains("://") ? contentPath : AssetUtils.toAssetUri(contentPath));
        }
    }

    private void toggleSearch() {
        // Visibility decides the direction, so the same call opens a hidden bar and closes a
        // visible one.
        boolean show = mSearchToolbar.getVisibility() != View.VISIBLE;
        mSearchToolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            mSearchText.requestFocus();
        } else {
            // Closing removes the highlights, but the typed text stays in the field.
            mWebView.clearMatches();
        }
    }

    @Override
    public void onBackPressed() {
        // Closing an open search bar takes precedence over page history.
        if (mSearchToolbar.getVisibility() == View.VISIBLE) {
            toggleSearch();
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this screen rather than stepping back through page history.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This writes the web view history into the bundle that onCreate later passes to
        // restoreState.
        mWebView.saveState(outState);
    }
}
