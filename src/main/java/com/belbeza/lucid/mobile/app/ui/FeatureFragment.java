/*
 * Shows one feature loaded from the database by the id given to newInstance: an optional image
 * gallery, an optional title and an optional fact sheet page in a WebView. onCreate reads the id
 * and the content path prefix, onCreateView binds the views and configures the WebView, and
 * onActivityCreated fills them, so the views must be bound before any data is shown. Link taps in
 * the page go through PageClient to shouldInterceptUrlLoading, which turns content paths into an
 * entity screen or an intro content screen. When a page finishes loading, any search query in the
 * arguments is highlighted in it.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.Image;

import listeners.NavigationListener;
import listeners.WebPageListener;

import logging.Logger;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONObject;

import base.BaseFragment;

import app.core.App;
import app.core.AppConfig;
import app.core.FeatureKeys;
import app.core.LayoutIds;
import app.core.ResourceIds;

import util.EntityNames;
import util.IdParser;
import app.support.ImageRepository;
import utils.IntentUtils;
import util.PathUtils;
import util.PermissionUtils;
import utils.UrlUtils;

import app.gallery.GalleryImageMapper;

import fragments.FragmentUtils;

import analytics.FeatureFlags;

public class FeatureFragment extends BaseFragment implements WebPageListener, NavigationListener {

	/**
	 * Content path that resolveContentPath gives for an empty path, set in onCreate; link paths
	 * that start with it are tried as entity links.
	 */
	private String contentPathPrefix;
	/**
	 * Id of the feature to show; -1 when the fragment has no arguments or no _item_id.
	 */
	private int featureId;

	@BindView(ResourceIds.gallery_container)
	ViewGroup mGalleryContainer;

	@BindView(ResourceIds.name)
	TextView mName;

	@BindView(ResourceIds.title_layout)
	ViewGroup mTitleLayout;

	@BindView(ResourceIds.web_view)
	WebView mWebView;

	@BindView(ResourceIds.web_view_layout)
	ViewGroup mWebViewLayout;

	private Unbinder unbinder;

	/**
	 * Reads the feature through the feature DAO; a SQLException propagates to onActivityCreated,
	 * which logs it and leaves the views unfilled.
	 */
	private Feature loadFeature(int id) throws SQLException {
		Feature feature = getDatabaseHelper().getFeatureDao().getFeature(id);
		return feature;
	}

	private boolean isNotEmpty(String url) {
		return !UrlUtils.isEmpty(url);
	}

	/**
	 * Stores the id under _item_id, the key onCreate reads back; a fragment built without this
	 * factory ends up with featureId -1.
	 */
	public static FeatureFragment newInstance(int itemId) {
		Bundle arguments = new Bundle();
		arguments.putInt("_item_id", itemId);
		FeatureFragment fragment = new FeatureFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Opens EntityActivity for the id and, when analytics is on, logs a view_entity event; the
	 * item name is added only for ids above zero. Always returns true.
	 */
	private boolean openEntity(int id) {
		Logger.debug("openEntity, entityId: %d", id);
		Intent intent = new Intent(getContext(), EntityActivity.class);
		intent.putExtra("_item_id", id);
		startActivity(intent);

		if (FeatureFlags.isEnabled()) {
			Bundle analyticsParams = new Bundle();
			analyticsParams.putInt("item_id", id);
			if (id > 0) {
				analyticsParams.putString("item_name", EntityNames.getName(id));
			}
			App.getInstance().getAnalytics().logEvent("view_entity", analyticsParams);
		}

		return true;
	}

	/**
	 * Called from onCreateView after binding, since mWebView is null before that. JavaScript is
	 * turned on only when the config allows it, and the search highlighting in onPageFinished
	 * needs it.
	 */
	private void setupWebView() {
		mWebView.setHorizontalScrollBarEnabled(false);

		if (AppConfig.isJavaScriptEnabled()) {
			mWebView.getSettings().setJavaScriptEnabled(true);
		}

		mWebView.setWebViewClient(new PageClient());
	}

	/**
	 * Forwards WebView page events to the fragment's own listener methods and decides which link
	 * loads are handled here instead of by the WebView.
	 */
	private class PageClient extends WebViewClient {

		@Override public void onPageFinished(WebView view, String url) {
			FeatureFragment.this.onPageFinished(view, url);
		}

		@Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
			FeatureFragment.this.onPageLoadStarted(view, url, favicon);
		}

		/**
		 * Returns true when the link is handled here, so the WebView does not load it. A url that
		 * passes isNotEmpty starts an external viewer only when external links are enabled; any
		 * other url goes to shouldInterceptUrlLoading, and anything still unhandled falls back to
		 * the default behaviour.
		 */
		@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.debug("shouldOverrideUrlLoading, url: %s", url);

			boolean handled = false;
			if (isNotEmpty(url)) {
				if (AppConfig.isExternalLinksEnabled()) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					IntentUtils.startSafely(FeatureFragment.this.getContext(), intent);
					handled = true;
				}
			} else {
				handled = shouldInterceptUrlLoading(view, url);
			}

			if (handled) {
				return true;
			}

			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	public void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
		Logger.debug("onPageLoadStarted: %s", url);
	}

	@Override public void onPageFinished(WebView view, String url) {
		Logger.debug("onPageFinished: %s", url);

		// The query goes through JSONObject.quote so quotes or backslashes in it become a valid
		// JavaScript string literal instead of breaking the script; for example the query a"b
		// becomes "a\"b".
		if (getArguments().containsKey("_search_query")) {
			String highlightScript =
					"$('.content').mark(" + JSONObject.quote(getArguments().getString("_search_query")) + ", { 'separateWordSearch': true, 'accuracy': 'exactly' });";
			view.evaluateJavascript(highlightScript, null);
		}
	}

	/**
	 * Fills the views in order: the gallery is hidden first and shown only when the gallery
	 * feature is on and the feature has at least one image; the title follows the title
	 * permission; the web view is shown only when the feature has a fact sheet.
	 * AppConfig.isGridMode chooses a grid or a pager gallery.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {
			Feature feature = loadFeature(featureId);
			Logger.debug("feature: %s", feature);

			mGalleryContainer.setVisibility(View.GONE);

			if (PermissionUtils.isFeatureEnabled(FeatureKeys.GALLERY)) {
				List<Image> images = ImageRepository.getFeatureImages(featureId);
				if (images.size() > 0) {
					Fragment fragment = AppConfig.isGridMode()
							? ImageGridFragment.newInstance(GalleryImageMapper.toGalleryImages(images))
							: ImagePagerFragment.newInstance(GalleryImageMapper.toGalleryImages(images));
					// The child fragment is placed by the container's view id, so the container
					// must already be inflated and bound.
					FragmentUtils.addFragment(getChildFragmentManager(), fragment, mGalleryContainer.getId());
					mGalleryContainer.setVisibility(View.VISIBLE);
				}
			}

			if (PermissionUtils.isFeatureEnabled(FeatureKeys.TITLE)) {
				mName.setText(feature.getName());
				mTitleLayout.setVisibility(View.VISIBLE);
			} else {
				mTitleLayout.setVisibility(View.GONE);
			}

			if (feature.getHasFactSheet()) {
				// The fact sheet path is resolved to a content path and then built into a URL
				// before loading; the web view layout is made visible only in this branch.
				String path = PathUtils.resolveContentPath(feature.getFactSheetPath());
				mWebView.loadUrl(UrlUtils.buildUrl(path));
				mWebViewLayout.setVisibility(View.VISIBLE);
			} else {
				mWebViewLayout.setVisibility(View.GONE);
			}

		} catch (SQLException e) {
			Logger.error(e, "exception: %s", e.getMessage());
		}

	}

	/**
	 * Runs before onCreateView and onActivityCreated, so featureId and contentPathPrefix are set
	 * before the views are filled or a link is tapped.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			this.featureId = getArguments().getInt("_item_id", -1);
		} else {
			this.featureId = -1;
		}

		this.contentPathPrefix = PathUtils.resolveContentPath("");
	}

	/**
	 * Handles internal content links. Returns false at once for a url that UrlUtils.isEmpty
	 * rejects; past that check it always returns true, so the WebView never loads the link itself,
	 * even when the target does not exist and only a warning is logged.
	 */
	@Override
	public boolean shouldInterceptUrlLoading(WebView view, String url) {
		Logger.debug("shouldInterceptUrlLoading, url: %s", url);
		if (!UrlUtils.isEmpty(url)) {
			return false;
		}

		// internal content path requested; strip the 22-character url prefix
		String contentPath = url.substring(22);

		if (contentPath.startsWith(contentPathPrefix)) {
			// The rest of the path after the prefix is parsed as an entity id; -1 from IdParser
			// means it is not one, and the path is then checked as plain content.
			String idPath = contentPath.substring(contentPathPrefix.length());
			int id = IdParser.parseId(idPath);
			if (id != -1) {
				openEntity(id);
				return true;
			}
		}

		if (UrlUtils.contentPathExists(contentPath)) {
			// Existing content opens in IntroContentActivity with back navigation on and an empty
			// title.
			Intent intent = new Intent(getContext(), IntroContentActivity.class);
			intent.putExtra("_content_path", contentPath);
			intent.putExtra("_back_navigation", true);
			intent.putExtra("_title", "");
			startActivity(intent);
		} else {
			Logger.warn("invalid contentPath or does not exist: %s", contentPath);
		}

		return true;
	}

	/**
	 * Inflates the layout, binds the annotated fields, then configures the WebView; binding has to
	 * come first because setupWebView uses mWebView.
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
			android.os.Bundle savedInstanceState) {
		View rootView = inflater.inflate(LayoutIds.fragment_feature, container, false);
		unbinder = ButterKnife.bind(this, rootView);

		setupWebView();

		return rootView;
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
	}

}
