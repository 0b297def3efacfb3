/*
 * Keeps the content path in the fragment's argument bundle and reads it back when the view is
 * built. Each view creation makes a new WebView, turns JavaScript on only when AppConfig allows
 * it, sends link clicks to the activity through a WebViewClient, and loads the path as an asset
 * URI. The fragment should come from newInstance, because onCreateView needs that argument.
 */
package factsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.core.AppConfig;
import app.support.AssetUtils;
import callbacks.LinkListener;
import logging.Logger;

/**
 * Shows one fact sheet page, an asset path such as ContentPaths.getTextPath gives, in a web view.
 * Links on the page go first to the hosting activity when it is a LinkListener.
 */
public class FactSheetFragment extends Fragment {

    private WebView webView;

    /**
     * The path goes into the argument bundle rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static FactSheetFragment newInstance(String contentPath) {
        Bundle args = new Bundle();
        args.putString("_content_path", contentPath);
        FactSheetFragment fragment = new FactSheetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public String getContentPath() {
        // requireArguments throws when no bundle was set; a bundle without the key gives a null
        // path.
        return requireArguments().getString("_content_path");
    }

    public WebView getWebView() {
        // Null before onCreateView runs; each new view replaces the previous one.
        return webView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.setHorizontalScrollBarEnabled(false);
        // Otherwise JavaScript stays at the WebView default, which is off.
        if (AppConfig.isJavaScriptEnabled()) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // False lets the web view load the link itself; that happens when the fragment has
                // no activity or the activity is not a LinkListener.
                return getActivity() instanceof LinkListener
                        && ((LinkListener) getActivity()).shouldInterceptUrlLoading(view, url);
            }
        });
        String contentPath = getContentPath();
        Logger.debug("fact sheet: %s", contentPath);
        // The asset path must become an asset URI before the web view can load it.
        webView.loadUrl(AssetUtils.toAssetUri(contentPath));
        return webView;
    }
}
