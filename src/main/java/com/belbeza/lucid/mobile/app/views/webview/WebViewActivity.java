/*
 * Shows one web page, whose URL comes from the extra_url intent extra, with JavaScript turned on.
 * The toolbar's up button closes the screen. A private WebViewClient passes page start and finish
 * events to this activity's WebPageListener methods, which keep the toolbar title matched to the
 * page: the page title or a loading text while it loads, then the title the page reports.
 */
package com.belbeza.lucid.mobile.app.views.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;
import app.core.ViewIds;
import app.ui.binding.ToolbarWebViewBinding;
import listeners.WebPageListener;
import logging.Logger;
import mobile.util.StringUtils;

public class WebViewActivity extends BaseActivity implements WebPageListener {

    private ToolbarWebViewBinding binding;

    @Override
    public void onPageLoadStarted(WebView view, String url, Bitmap icon) {
        // While a page loads, its title is shown if it already has one, otherwise a fixed loading
        // text.
        setTitle(StringUtils.hasContent(view.getTitle()) ? view.getTitle() : "Loading...");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        setTitle(view.getTitle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = ToolbarWebViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // set up standard configuration...

        binding.webView.getSettings().setJavaScriptEnabled(true);
        // Without this client, page events would not reach onPageStarted and onPageFinished here.
        binding.webView.setWebViewClient(new PageEventClient());

        // set up the toolbar...

        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The URL stands as the title until the page reports its own.
        String url = getIntent().getStringExtra("extra_url");
        Logger.debug("url: %s", url);

        // default title to the url...

        setTitle(url);

        // load the url...

        binding.webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Web page client for the specific Activity
     */
    private class PageEventClient extends WebViewClient {

        // called when a page finishes loading...

        @Override
        public void onPageFinished(WebView view, String url) {
            WebViewActivity.this.onPageFinished(view, url);
        }

        // called when a page starts loading...

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebViewActivity.this.onPageLoadStarted(view, url, favicon);
        }
    }
}
