/*
 * Shows one feature record: an optional image gallery, an optional plain-text title and the
 * feature's fact sheet in a WebView. onCreate reads the item id, onCreateView inflates the binding
 * and configures the WebView, and onActivityCreated loads the feature and fills the views, so the
 * binding must exist first. Page taps go through FeatureWebClient, which sends non-asset URLs
 * outside the app and asset URLs to shouldInterceptUrlLoading. There, fact sheet links open the
 * owning entity and other assets open in IntroContentActivity. When a search query argument is
 * present, matches are highlighted after each page load.
 */
package app.content;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.core.model.Feature;

import org.json.JSONObject;

import base.AppFragment;

import app.support.ResourceUtils;
import app.support.ContentPaths;
import app.support.AssetUtils;
import app.support.IdLookup;
import app.support.ImageRepository;
import app.support.IntentLauncher;
import app.core.AppConfig;
import app.core.BoolResIds;
import app.ui.binding.ScrollWebBinding2;
import callbacks.LinkListener;
import listeners.WebPageListener;
import app.gallery.GalleryImageMapper;
import logging.Logger;
import fragments.FragmentUtils;

import java.sql.SQLException;
import java.util.List;

import web.WebLauncher;

/**
 * A fragment that shows detail information for an Feature record.
 */
public class FeatureDetailFragment extends AppFragment implements WebPageListener, LinkListener {

    /**
     * Created in onCreateView and read without null checks by onActivityCreated, setupWebView and
     * onPageFinished.
     */
    private ScrollWebBinding2 binding;
    /**
     * Prefix returned by ContentPaths.getTextPath(""), set in onCreate; asset links under it are
     * checked against entity fact sheets.
     */
    private String assetPathPrefix;

    /**
     * Holds -1 when no "_item_id" argument was given.
     */
    private int itemId;

    public static FeatureDetailFragment newInstance(int itemId) {
        Bundle args = new Bundle();
        args.putInt("_item_id", itemId);

        FeatureDetailFragment fragment = new FeatureDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
        Logger.d("onPageLoadStarted: %s", url);
    }

    /**
     * Image and title visibility come from resource flags, and there is no content path override,
     * so the WebView shows only the feature's own fact sheet. A SQLException is only logged.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Dead branch kept from when loadFeature declared no checked exception; it now
            // declares the DAO's SQLException.
            if (false) {
                throw (SQLException) null;
            }
            Feature feature = loadFeature(itemId);
            Logger.d("feature: %s", feature);
            if (ResourceUtils.getBoolean2(BoolResIds.show_feature_images) && feature.getHasImages()) {

                List imageList = ImageRepository.getFeatureImages(itemId);
                Fragment galleryFragment = null;
                if (AppConfig.useImageSlider()) {
                    galleryFragment = app.ui.gallery.GalleryFragment.newInstance(GalleryImageMapper.toGalleryImages(imageList));
                } else {
                    galleryFragment = gallery.GalleryFragment.newInstance(GalleryImageMapper.toGalleryImages(imageList));
                }

                FragmentUtils.replaceFragment(getChildFragmentManager(), galleryFragment, binding.imagesContainer.getId());
                binding.imagesContainer.setVisibility(View.VISIBLE);
            } else {
                binding.imagesContainer.setVisibility(View.GONE);
            }

            if (ResourceUtils.getBoolean2(BoolResIds.show_feature_title)) {
                // The title is set as plain text, with no HTML formatting.
                binding.titleText.setText(feature.getName());
                binding.titleLayout.setVisibility(View.VISIBLE);
            } else {
                binding.titleLayout.setVisibility(View.GONE);
            }

            if (feature.getHasFactSheet()) {
                String asset = ContentPaths.getTextPath(feature.getFactSheetPath());
                binding.webView.loadUrl(AssetUtils.toAssetUri(asset));
                binding.webView.setVisibility(View.VISIBLE);
            } else {
                binding.webView.setVisibility(View.GONE);
            }
        } catch (SQLException e) {
            Logger.e(e, "exception: %s", e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        itemId = -1;
        if (getArguments() != null) {
            itemId = getArguments().getInt("_item_id", -1);
        }
        assetPathPrefix = ContentPaths.getTextPath("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = ScrollWebBinding2.inflate(inflater, container, false);
        setupWebView();
        return binding.getRoot();
    }

    private void setupWebView() {
        binding.webView.setHorizontalScrollBarEnabled(false);
        if (AppConfig.isJavaScriptEnabled()) {
            binding.webView.getSettings().setJavaScriptEnabled(true);
        }
        binding.webView.setWebViewClient(new FeatureWebClient());
    }

    /**
     * Bridges WebView events back to the fragment's WebPageListener and LinkListener methods.
     */
    private class FeatureWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            FeatureDetailFragment.this.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            FeatureDetailFragment.this.onPageLoadStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d("shouldOverrideUrlLoading, url: %s", url);
            // The external check comes first here. Any URL that is not an asset URI opens outside
            // the app when openLinksExternally is set, and only otherwise reaches
            // shouldInterceptUrlLoading. With the setting off, a non-asset URL falls to the
            // default and loads in the WebView.
            if (isExternalPath(FeatureDetailFragment.this, url) && AppConfig.openLinksExternally()) {
                if (AppConfig.useInAppBrowser()) {
                    WebLauncher.open(getContext(), url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    IntentLauncher.startActivitySafely(getContext(), intent);
                }
                return true;
            }

            if (shouldInterceptUrlLoading(view, url)) {
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Consumes every asset URI and nothing else; there is no "action:" handling, so such URLs
     * return false.
     */
    @Override
    public boolean shouldInterceptUrlLoading(WebView view, String url) {
        Logger.d("shouldInterceptUrlLoading, url: %s", url);

        if (AssetUtils.isAssetUri(url)) {
            String assetPath = url.substring(22);
            if (assetPath.startsWith(assetPathPrefix)) {
                int entityId = IdLookup.getEntityIdByFactSheetPath(assetPath.substring(assetPathPrefix.length()));
                if (entityId != -1) {
                    EntityIntents.openEntity(getContext(), entityId);
                    return true;
                }
            }

            // Other asset links open in IntroContentActivity with back navigation and an empty
            // title. Invalid ones only log a warning but still return true, so the WebView never
            // loads them.
            if (!AssetUtils.isAssetPathValid(assetPath)) {
                Logger.w("invalid contentPath or does not exist: %s", assetPath);
            } else {
                Intent intent = new Intent(getContext(), IntroContentActivity.class);
                intent.putExtra("_content_path", assetPath);
                intent.putExtra("_back_navigation", true);
                intent.putExtra("_title", "");
                startActivity(intent);
            }
            return true;
        }

        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.d("onPageFinished: %s", url);
        // Matching is limited to elements with the content class, uses exact accuracy and searches
        // each word separately.
        if (getArguments().containsKey("_search_query")) {
            // the query is passed as an escaped script string literal
            String script = "$('.content').mark(" + JSONObject.quote(getArguments().getString("_search_query")) + ", { 'separateWordSearch': true, 'accuracy': 'exactly' });";
            binding.webView.evaluateJavascript(script, null);
        }
    }

    /**
     * True for any URL that is not an asset URI, by way of the instance method isNotAsset.
     */
    private static boolean isExternalPath(FeatureDetailFragment frag, String path) {
        return frag.isNotAsset(path);
    }

    /**
     * Reads the feature by id through the DAO; a SQLException propagates to onActivityCreated.
     */
    private Feature loadFeature(int featureId) throws SQLException {
        return getDatabaseHelper().getFeatureDao().getFeature(featureId);
    }

    private boolean isNotAsset(String assetPath) {
        return !AssetUtils.isAssetUri(assetPath);
    }
}
