/*
 * Shows one item's fact sheet by reading a State record for the id given to newInstance, then
 * showing an optional image gallery, an optional title and the fact sheet HTML page loaded from
 * app assets. The id travels in the arguments bundle and is read back in onCreate, which also
 * fixes the base text path used later to recognise links between fact sheets. onCreateView must
 * run before onActivityCreated, because both the WebView setup and the content loading go through
 * the inflated binding. Link clicks come back through the inner WebViewClient, which opens
 * external sites, entity screens or other asset pages.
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

import app.core.AppConfig;
import app.core.BoolResIds;
import app.support.AssetUtils;
import app.support.ContentPaths;
import app.support.ImageRepository;
import app.support.IdLookup;
import app.support.IntentLauncher;
import app.support.ResourceUtils;
import app.ui.binding.ScrollWebBinding;
import app.ui.gallery.GalleryFragment;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.core.model.State;

import base.AppFragment;

import app.gallery.GalleryImageMapper;

import logging.Logger;

import web.WebLauncher;

import fragments.FragmentUtils;

import callbacks.LinkListener;
import listeners.WebPageListener;

import org.json.JSONObject;

import java.sql.SQLException;
import java.util.List;

/**
 * Display item fact sheets.
 */

public class FactSheetFragment extends AppFragment implements WebPageListener, LinkListener {

    /**
     * Inflated view binding, set in onCreateView and read by every later callback that touches the
     * views.
     */
    private ScrollWebBinding binding;

    /**
     * Text content path for an empty file name; asset links whose path starts with it are treated
     * as links to other fact sheets.
     */
    private String baseUrl;

    /**
     * Id from the arguments, or -1 when none was given; used as the State id for the database
     * lookup.
     */
    private int itemId;

    private State getState2(int stateId) throws SQLException {

        return getDatabaseHelper().getStateDao().getState(stateId);
    }

    /**
     * External here means only "not an asset URI"; no scheme is checked.
     */
    private boolean isExternalUrl(String uri) {

        return !AssetUtils.isAssetUri(uri);
    }

    /**
     * Stores the id under "_item_id", the key onCreate reads back, so the value survives the
     * system re-creating the fragment.
     */
    public static FactSheetFragment newInstance(int itemId) {

        Bundle args = new Bundle();

        args.putInt("_item_id", itemId);

        FactSheetFragment fragment = new FactSheetFragment();

        fragment.setArguments(args);

        return fragment;
    }

    private void setupWebView() {

        binding.webView.setHorizontalScrollBarEnabled(false);

        // JavaScript stays off unless the configuration enables it, and the search highlighting in
        // onPageFinished depends on it.
        if (AppConfig.isJavaScriptEnabled()) {

            binding.webView.getSettings().setJavaScriptEnabled(true);
        }

        // Routing page events through the inner client is what makes this class's load callbacks
        // and link handling run.
        binding.webView.setWebViewClient(new FactSheetWebViewClient());
    }

    @Override
    public void onPageLoadStarted(WebView webView, String url, Bitmap favicon) {

        Logger.debug("onPageLoadStarted: %s", url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        try {

            // The item id is used directly as the State id; a SQLException here skips all the view
            // setup below and leaves the layout as inflated.
            State state = getState2(itemId);

            Logger.debug("state: %s", state);

            // The gallery frame stays hidden unless a gallery child fragment is actually attached
            // below.
            binding.frame.setVisibility(View.GONE);

            // Both the resource flag and the record's own image flag must be true, so the image
            // query runs only when a gallery will be shown.
            if (ResourceUtils.getBoolean2(BoolResIds.show_state_images) && state.getHasImages()) {

                List imageIds = ImageRepository.getStateImages(itemId);

                Fragment nextFragment;

                // Two gallery implementations take the same mapped image list, and the
                // configuration picks which one is placed in the frame.
                if (AppConfig.useGalleryFragment()) {

                    nextFragment = GalleryFragment.newInstance(GalleryImageMapper.toGalleryImages(imageIds));

                } else {

                    nextFragment = gallery.GalleryFragment.newInstance(GalleryImageMapper.toGalleryImages(imageIds));
                }

                // Using the child fragment manager ties the gallery's lifecycle to this fragment.
                FragmentUtils.replace(getChildFragmentManager(), nextFragment, binding.frame.getId());

                binding.frame.setVisibility(View.VISIBLE);

            } else {

                binding.frame.setVisibility(View.GONE);
            }

            if (ResourceUtils.getBoolean2(BoolResIds.show_state_title)) {

                binding.titleText.setText(state.getName());

                binding.contentLayout.setVisibility(View.VISIBLE);

            } else {

                binding.contentLayout.setVisibility(View.GONE);
            }

            // Records without a fact sheet hide the WebView and load no page.
            if (state.getHasFactSheet()) {

                String factSheetAssetPath = ContentPaths.getTextPath(state.getFactSheetPath());

                binding.webView.loadUrl(AssetUtils.toAssetUri(factSheetAssetPath));

                binding.webView.setVisibility(View.VISIBLE);

            } else {

                binding.webView.setVisibility(View.GONE);
            }

        } catch (SQLException ex) {

            Logger.error(ex, "exception: %s", ex.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Missing arguments and a missing key both give -1.
        itemId = getArguments() != null ? getArguments().getInt("_item_id", -1) : -1;

        baseUrl = ContentPaths.getTextPath("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = ScrollWebBinding.inflate(inflater, container, false);

        setupWebView();

        return binding.getRoot();
    }

    /**
     * Handles asset links only: it returns true for every asset URI, so the WebView never
     * navigates to one itself, and returns false for any other URI so the caller decides.
     */
    @Override
    public boolean shouldInterceptUrl(WebView webView, String url) {

        Logger.debug("shouldInterceptUrlLoading, url: %s", url);

        if (AssetUtils.isAssetUri(url)) {

            // drop the asset uri prefix
            String contentPath = url.substring(22);

            // When contentPath is baseUrl followed by a file name, remainingUrl is just that file
            // name, which is looked up as a fact sheet path; -1 means no entity owns it.
            if (contentPath.startsWith(baseUrl)) {

                String remainingUrl = contentPath.substring(baseUrl.length());

                int entityId = IdLookup.getEntityIdByFactSheetPath(remainingUrl);

                if (entityId != -1) {

                    EntityIntents.openEntity(getActivity(), entityId);

                    return true;
                }
            }

            // Asset links that are not fact sheets open in a separate content activity if the path
            // exists; otherwise the click is only logged, yet it is still consumed below.
            if (! AssetUtils.isAssetPathValid(contentPath)) {

                Logger.warn("invalid contentPath or does not exist: %s", contentPath);

            } else {

                Intent intent = new Intent(getActivity(), IntroContentActivity.class);

                intent.putExtra("_content_path", contentPath);
                intent.putExtra("_back_navigation", true);
                intent.putExtra("_title", "");

                startActivity(intent);
            }

            return true;
        }

        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {

        Logger.debug("onPageFinished: %s", url);

        // only highlight search query occurrences if a query has been sent
        if (getArguments().containsKey("_search_query")) {

            // JSONObject.quote turns the query into a quoted, escaped JavaScript string literal,
            // so quotes in the query cannot break the script; the mark function on elements of
            // class content must be supplied by the loaded page's scripts.
            String markQuery = "$('.content').mark(" + JSONObject.quote(getArguments().getString("_search_query")) + ", { 'separateWordSearch': true, 'accuracy': 'exactly' });";

            binding.webView.evaluateJavascript(markQuery, null);
        }
    }

    /**
     * Forwards the WebView's page events to the fragment's listener methods and decides how each
     * clicked link is handled.
     */
    private class FactSheetWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {

            FactSheetFragment.this.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            FactSheetFragment.this.onPageLoadStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Logger.debug("shouldOverrideUrlLoading, url: %s", url);

            // External links are checked first; when external links are disabled they fall through
            // to shouldInterceptUrl, which returns false for them, so the default client behaviour
            // lets the WebView load them in place.
            if (isExternalUrl(url) && AppConfig.isExternalLinksEnabled()) {

                if (AppConfig.useWebLauncher()) {

                    WebLauncher.openUrl(getActivity(), url);

                } else {

                    // A generic view intent leaves the choice of handling app to the system.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                    IntentLauncher.startActivitySafely(getActivity(), intent);
                }

                return true;
            }

            if (shouldInterceptUrl(view, url)) {

                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
