/*
 * Shows one state record, looked up by the item id passed in through newInstance, as a title, an
 * optional image gallery and an optional fact sheet page in a WebView. The lifecycle sets things
 * up in order: onCreate reads the id and the entity path prefix, onCreateView binds the views and
 * configures the WebView, and onActivityCreated loads the record and fills the views. The inner
 * PageClient forwards WebView events to this fragment's WebPageListener methods. Link taps are
 * routed three ways: local entity links open EntityActivity, other local content opens
 * IntroContentActivity, and external links open in a browser when the config allows it.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridFragment;
import com.belbeza.lucid.mobile.app.views.images.pager.ImagePagerFragment;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.State;

import listeners.NavigationListener;
import listeners.WebPageListener;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONObject;

import analytics.FeatureFlags;

import base.BaseFragment;

import app.gallery.GalleryImageMapper;

import fragments.FragmentUtils;

import logging.Logger;

import app.core.App;
import app.core.AppConfig;
import app.core.FeatureKeys;
import app.core.LayoutIds;
import app.core.ResourceIds;

import util.EntityNames;
import util.IdParser;
import utils.ImageRepository;
import utils.IntentUtils;
import util.PathUtils;
import util.PermissionUtils;
import utils.UrlUtils;

/**
 * Fragment - state
 */
public class StateFragment extends BaseFragment implements WebPageListener, NavigationListener {

    /**
     * Bound by ButterKnife in onCreateView and nulled by unbind in onDestroyView, so these view
     * fields are only valid between those two calls.
     */
    @BindView(ResourceIds.galleryContainer)
    ViewGroup mGalleryContainer;
    @BindView(ResourceIds.titleLayout)
    ViewGroup mTitleLayout;
    @BindView(ResourceIds.nameText)
    TextView mName;
    @BindView(ResourceIds.webViewLayout)
    ViewGroup mWebViewLayout;
    @BindView(ResourceIds.webView)
    WebView mWebView;

    private Unbinder unbinder;

    /**
     * Set in onCreate; it is -1 when the arguments or the key are missing, and it is then passed
     * as is to the database and image lookups.
     */
    private int itemId;
    // entity url prefix
    private String entityUrlPrefix;

    /**
     * The item id is carried in the arguments bundle under "_item_id", so it survives fragment
     * recreation; onCreate reads it back.
     */
    public static StateFragment newInstance(int itemId) {
        Bundle arguments = new Bundle();
        arguments.putInt("_item_id", itemId);

        StateFragment fragmentObj = new StateFragment();
        fragmentObj.setArguments(arguments);

        return fragmentObj;
    }

    /**
     * Is the url external, i.e. not a local asset url?
     */
    static boolean isExternalLink(StateFragment fragment, String url) {
        // Delegates to the private isExternalUrl so the inner PageClient can reuse the same
        // local-url test.
        return fragment.isExternalUrl(url);
    }

    private void setupWebView() {
        mWebView.setHorizontalScrollBarEnabled(false);

        WebSettings settings;

        // JavaScript is needed for the search highlighting script run in onPageFinished, so that
        // highlighting can only take effect when this flag is on.
        if (AppConfig.isJavaScriptEnabled()) {
            settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
        }

        // Installing PageClient is what routes page events and link taps back into this fragment.
        mWebView.setWebViewClient(new PageClient());
    }

    @Override
    public void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug("onPageLoadStarted: %s", url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.debug("onPageFinished: %s", url);

        // The search query is only present if the caller put "_search_query" into the arguments;
        // newInstance alone never does.
        if (getArguments().containsKey("_search_query")) {
            String searchQuery = getArguments().getString("_search_query");

            // quote the query so it cannot break out of the script
            String script = "$('.content').mark(" + JSONObject.quote(searchQuery) + ", { " +
                    "'separateWordSearch': true, " +
                    "'accuracy': 'exactly' " +
                    "});";

            // The null callback means the script's result is ignored.
            view.evaluateJavascript(script, null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Everything below depends on this record, so a SQLException jumps straight to the
            // catch and no view visibility is changed here.
            State state = loadState(itemId);

            Logger.debug("state: %s", state);

            // gallery
            mGalleryContainer.setVisibility(View.GONE);
            // The gallery is hidden first and shown only once a child fragment is actually added:
            // the permission must allow it and at least one image must exist for this id.
            if (PermissionUtils.isAllowed(FeatureKeys.showGallery)) {
                List<Image> mediaList = ImageRepository.getImages(itemId);

                if (mediaList.size() > 0) {
                    Fragment galleryFragment;

                    // Both gallery variants receive the same mapped image list; only the config
                    // flag decides grid or pager.
                    if (AppConfig.isGridLayout()) {
                        galleryFragment = ImageGridFragment.newInstance(GalleryImageMapper.toGalleryImages(mediaList));
                    } else {
                        galleryFragment = ImagePagerFragment.newInstance(GalleryImageMapper.toGalleryImages(mediaList));
                    }

                    // add fragment
                    FragmentUtils.addFragment(getChildFragmentManager(), galleryFragment, mGalleryContainer.getId());
                    mGalleryContainer.setVisibility(View.VISIBLE);
                }
            }

            if (PermissionUtils.isAllowed(FeatureKeys.showTitle)) {
                mName.setText(state.getName());

                mTitleLayout.setVisibility(View.VISIBLE);
            } else {
                mTitleLayout.setVisibility(View.GONE);
            }

            // With a fact sheet, the stored path is resolved and converted to a url before
            // loading; without one, the whole web view area is hidden.
            if (state.getHasFactSheet()) {
                String factSheetPath = PathUtils.resolve(state.getFactSheetPath());

                mWebView.loadUrl(UrlUtils.toUrl(factSheetPath));

                mWebViewLayout.setVisibility(View.VISIBLE);
            } else {
                mWebViewLayout.setVisibility(View.GONE);
            }

        } catch (SQLException ex) {
            // The error is only logged, and the fragment stays on screen with the views as
            // inflated.
            Logger.error(ex, "exception: %s", ex.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 is the fallback both for a missing arguments bundle and for a missing key.
        itemId = getArguments() != null ? getArguments().getInt("_item_id", -1) : -1;

        // Resolving an empty relative path gives the base prefix that entity links start with.
        entityUrlPrefix = PathUtils.resolve("");
    }

    @Override
    public boolean shouldInterceptUrlLoading(WebView view, String url) {
        Logger.debug("shouldInterceptUrlLoading, url: %s", url);

        // Returning false for non-local urls leaves them to the caller's default handling.
        if (!UrlUtils.isLocalUrl(url)) {
            return false;
        }

        // strip the local url prefix
        String contentPath = url.substring(22);

        // An entity link is the prefix followed by something IdParser accepts; when it yields -1,
        // the url is treated as ordinary content instead.
        if (contentPath.startsWith(entityUrlPrefix)) {
            int entityId = IdParser.parseId(contentPath.substring(entityUrlPrefix.length()));

            if (entityId != -1) {
                openEntity(entityId);
                return true;
            }
        }
        // Every local url is consumed by returning true, even when the content is missing and only
        // a warning is logged.
        if (!UrlUtils.contentExists(contentPath)) {
            Logger.warn("invalid contentPath or does not exist: %s", contentPath);
        } else {
            // open page in new activity
            Intent intent = new Intent(getActivity(), IntroContentActivity.class);

            // IntroContentActivity gets the stripped path, a flag asking for back navigation, and
            // an empty title.
            intent.putExtra("_content_path", contentPath);
            intent.putExtra("_back_navigation", true);
            intent.putExtra("_title", "");

            startActivity(intent);
        }
        return true;
    }

    private boolean isExternalUrl(String url) {
        // anything that is not a local url is external
        return !UrlUtils.isLocalUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentState, container, false);

        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);

        // This must come after binding, because it uses mWebView.
        setupWebView();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Unbinder is nulled after use because the generated binding throws
        // IllegalStateException if unbind runs twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Open entity
     */
    private boolean openEntity(int itemId) {
        Logger.debug("openEntity, entityId: %d", itemId);

        // The target id travels in the same "_item_id" extra key that this fragment uses in its
        // own arguments.
        Intent intent = new Intent(getActivity(), EntityActivity.class);
        intent.putExtra("_item_id", itemId);

        startActivity(intent);

        // analytics
        if (FeatureFlags.isEnabled()) {
            Bundle params = new Bundle();
            params.putInt("item_id", itemId);

            // An item name is looked up only for positive ids, so for an id of 0 or -1 the event
            // carries only "item_id".
            if (itemId > 0) {
                // item name
                String name = EntityNames.getName(itemId);

                params.putString("item_name", name);
            }
            App.getInstance().getAnalytics().logEvent("view_entity", params);
        }

        // Always true; the caller in shouldInterceptUrlLoading returns its own true and ignores
        // this value.
        return true;
    }

    private State loadState(int itemId) throws SQLException {
        // Reads through the shared database helper from BaseFragment; the DAO call may throw
        // SQLException, which onActivityCreated catches.
        return BaseFragment.getDatabaseHelper().getStateDao().getState(itemId);
    }

    private class PageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Forwards to the fragment's WebPageListener method, which only logs.
            onPageLoadStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The outer method is qualified explicitly because this method has the same name and
            // signature and would otherwise call itself.
            StateFragment.this.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("shouldOverrideUrlLoading, url: %s", url);

            if (isExternalLink(StateFragment.this, url)) {
                // An external link with the browser disabled falls through to the default
                // WebViewClient behaviour below.
                if (AppConfig.isExternalBrowserAllowed()) {
                    // external url, open in browser
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    IntentUtils.startSafely(getActivity(), intent);
                    return true;
                }
            } else {
                // Urls reaching this branch are local, and shouldInterceptUrlLoading returns true
                // for every local url, so this branch always consumes the tap.
                if (shouldInterceptUrlLoading(view, url)) {
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
