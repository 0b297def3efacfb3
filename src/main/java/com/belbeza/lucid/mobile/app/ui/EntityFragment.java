/*
 * Shows one entity's detail screen: a gallery, its names, a fact sheet page in a WebView and a
 * discarded notice, all driven by the item id stored under "_item_id". onCreateView inflates the
 * layout, binds the views and configures the WebView. p1 then loads the entity from the database
 * and sets each section's visibility. Links tapped in the page are routed by
 * shouldInterceptUrlLoading to another entity, to a subkey action handed back to the calling
 * activity, or to in-app content, and web URLs may go to an external app. A bottom menu lists the
 * entity's links, and scroll and find-in-page events are forwarded to listeners the host context
 * implements.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import analytics.Analytics;

import base.BaseFragment;

import menus.BottomMenu;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridFragment;
import com.belbeza.lucid.mobile.app.views.images.pager.ImagePagerFragment;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.HeaderMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.LinkMenuItem;
import com.belbeza.lucid.mobile.app.views.why_discarded.WhyDiscardedFragment;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.EntityLink;
import com.belbeza.lucid.mobile.core.model.Image;

import dialogs.ErrorDialogFragment;

import fragments.FragmentUtils;

import images.ImageMapper;

import handlers.ViewClickHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import listeners.FindResultListener;
import listeners.MenuItemListener;
import listeners.NavigationListener;
import listeners.ScrollListener;
import listeners.WebPageListener;

import logging.Logger;

import app.core.App;
import app.core.AppConfig;
import app.core.FeatureKeys;
import app.core.IconIds;
import app.core.LayoutIds;
import app.core.ResourceIds;
import app.core.StringIds;

import org.json.JSONObject;

import sheets.SheetFragment;

import text.StringChecks;

import util.CaptionFormatter;
import util.EntityFeatures;
import util.EntityNames;
import util.IdParser;
import util.ImageRepository;
import utils.IntentUtils;
import util.NameStyler;
import util.PathUtils;
import util.PermissionUtils;
import utils.UrlUtils;
import utils.ViewHelper;
import util.WebUtils;

import web.WebContentActions;
import web.WebContentCallbacks;

public class EntityFragment extends BaseFragment
        implements WebContentCallbacks
        , WebContentActions
        , ViewClickHandler
        , MenuItemListener
        , WebPageListener
        , NavigationListener {

    /**
     * Stays -1 until v1 reads "_item_id". v1 also stores -1 when the key or bundle is missing, and
     * that value is passed to the database and feature lookups unchanged.
     */
    private int itemId = -1;
    /**
     * Content path prefix, computed once in v1. shouldInterceptUrlLoading treats any asset URL
     * that begins with it as a link to another entity.
     */
    private String assetBasePath;

    @BindView(ResourceIds.scroll_view) NestedScrollView mScrollView;
    @BindView(ResourceIds.title_layout) ViewGroup mTitleLayout;
    @BindView(ResourceIds.other_name) TextView mOtherName;
    @BindView(ResourceIds.name) TextView mName;
    @BindView(ResourceIds.gallery_container) ViewGroup mGalleryContainer;
    @BindView(ResourceIds.web_view) WebView mWebView;
    @BindView(ResourceIds.discarded_layout) ViewGroup mDiscardedLayout;

    /**
     * These are set in onAttach only when the host context implements the matching interface. They
     * may stay null, so the scroll and find callbacks check them before use.
     */
    private ScrollListener scrollListener;
    private FindResultListener findResultListener;
    private MenuItemListener hostListener;

    /**
     * Looks up the entity row by primary key. A SQLException is not caught here and reaches p1,
     * which only logs it.
     */
    private Entity loadEntity(int id) throws SQLException {
        return (Entity) BaseFragment.getDatabase().getEntityDao().queryForId(id);
    }

    /**
     * Closes the link menu that openEntityLinksMenu shows under the tag "_bottom_menu". When no
     * fragment with that tag is present, nothing happens.
     */
    private void hideBottomMenu() {
        Logger.debug("hideBottomMenu...");

        FragmentManager fm = B0();
        Fragment frag = fm.f0("_bottom_menu");
        if (frag != null) {
            ((BottomMenu) frag).dismiss();
        }
    }

    /**
     * Discarded state comes from the shared key state, not from the Entity row.
     */
    private static boolean isDiscarded(int entityId) {
        return BaseFragment.getKeyState().isDiscarded(entityId);
    }

    /**
     * isDoneCounting is dropped, so the listener gets only the current match and the total. The
     * call is skipped when the host supplied no FindResultListener.
     */
    private void onFindResult(int activeMatchOrdinal, int numberOfMatches,
                                 boolean isDoneCounting) {
        if (findResultListener != null) {
            findResultListener.onFindResult(activeMatchOrdinal, numberOfMatches);
        }
    }

    /**
     * Plain String ordering by char values, so "Zeta" sorts before "apple". A null caption makes
     * compareTo throw.
     */
    private static int compareByCaption(EntityLink a, EntityLink b) {
        return a.getCaption().compareTo(b.getCaption());
    }

    /**
     * Used for the second of the two sort passes in openEntityLinksMenu, which decides the final
     * grouping.
     */
    private static int compareByType(EntityLink a, EntityLink b) {
        return a.getType().compareTo(b.getType());
    }

    /**
     * The id goes under "_item_id", the same key v1 reads back. A fragment built without this
     * method keeps -1.
     */
    public static EntityFragment newInstance(int itemId) {
        Bundle args = new Bundle();
        args.putInt("_item_id", itemId);
        EntityFragment fragment = new EntityFragment();
        fragment.H2(args);
        return fragment;
    }

    /**
     * Opens the entity in a new EntityActivity, passing the id under "_item_id". It always returns
     * true.
     */
    private boolean openEntity(int entityId) {
        Logger.debug("openEntity, entityId: %d", entityId);

        Intent intent = new Intent(n0(), EntityActivity.class);
        intent.putExtra("_item_id", entityId);
        startActivity(intent);

        // log analytics
        if (Analytics.isEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putInt("item_id", entityId);
            // The name is looked up only for positive ids. An id of 0 or below is logged with
            // item_id alone.
            if (entityId > 0) {
                bundle.putString("item_name", EntityNames.getName(entityId));
            }
            App.getInstance().getAnalytics().logEvent("view_entity", bundle);
        }

        return true;
    }

    /**
     * Must run after the views are bound, since it dereferences mWebView. JavaScript is turned on
     * only when the app config allows it. EntityWebViewClient routes page events and link taps
     * back into this fragment.
     */
    private void setupWebView() {
        mWebView.setHorizontalScrollBarEnabled(false);
        if (AppConfig.isJavaScriptEnabled()) {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }
        mWebView.setWebViewClient(new EntityWebViewClient());
    }

    /**
     * The title and button text come from string resources and are passed with the message under
     * "_title", "_positive_text" and "_message". The dialog is shown under the tag
     * "_error_dialog".
     */
    private void showError(String message) {
        Logger.debug("showError: %s", message);

        Bundle args = new Bundle();
        args.putString("_title", U0(StringIds.error_title));
        args.putString("_message", message);
        args.putString("_positive_text", U0(StringIds.ok));

        ErrorDialogFragment dialog = new ErrorDialogFragment();
        dialog.H2(args);
        dialog.o3(B0(), "_error_dialog");
    }

    /**
     * MenuItemListener
     */
    @Override
    public void onMenuItemSelected(int itemId, BaseMenuItem menuItem) {
        Logger.debug("onMenuItemSelected: %d", itemId);

        // Any view type other than 4 falls out of the switch with no effect.
        switch (menuItem.getViewType()) {
            // link menu item
            case 4:
                // The bottom menu is dismissed before the link is resolved, whatever the outcome.
                hideBottomMenu();
                try {
                    LinkMenuItem linkMenuItem = (LinkMenuItem) menuItem;
                    int linkId = linkMenuItem.getLinkId();

                    // A SQLException here is logged and reported in an error dialog after the
                    // menu closes.
                    EntityLink link = BaseFragment.getDatabase().getEntityLinkDao().getLink(linkId);

                    // "description" links are local content. Their path becomes a content path,
                    // shown in IntroContentActivity with search off. Any other type is parsed as a
                    // URI for ACTION_VIEW, and an error dialog appears when tryStartActivity
                    // reports that it started nothing.
                    if ("description".equals(link.getType())) {
                        String assetPath = PathUtils.getContentPath(link.getPath());

                        Intent intent = new Intent(n0(), IntroContentActivity.class);
                        intent.putExtra("_search_enabled", false);
                        intent.putExtra("_content_path", assetPath);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getPath()));
                        if (!IntentUtils.tryStartActivity(n0(), intent)) {
                            showError(U0(StringIds.error_open_link));
                        }
                    }
                } catch (SQLException e) {
                    Logger.error(e, "exception: %s", e.getMessage());
                    showError(U0(StringIds.error_open_link));
                }
                break;
        }
    }

    @Override
    public void N1(Menu menu) {
        Logger.debug("onPrepareOptionsMenu...");

        // Each item's visibility changes only when its feature is enabled. With the feature off,
        // the item keeps whatever visibility it already had. Both checks use itemId, so they see
        // -1 until v1 has run.
        if (PermissionUtils.isEnabled(FeatureKeys.feature_diff)) {
            MenuItem diffItem = menu.findItem(ResourceIds.action_diff);
            diffItem.setVisible(EntityFeatures.hasDiff(itemId));
        }

        if (PermissionUtils.isEnabled(FeatureKeys.feature_photos)) {
            MenuItem photosItem = menu.findItem(ResourceIds.action_photos);
            photosItem.setVisible(EntityFeatures.hasPhotos(itemId));
        }

        super.N1(menu);
    }

    /**
     * WebPageListener
     *
     */
    @Override
    public void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug("onPageLoadStarted: %s", url);
    }

    @Override
    public void onPageLoadFinished(WebView view, String url) {
        Logger.debug("onPageLoadFinished: %s", url);

        // highlight the search query
        if (r0().containsKey("_search_query")) {
            // The query is read from the same bundle as the item id. It is applied only after the
            // page finishes, because the marking runs against the loaded body.
            String query = r0().getString("_search_query");
            Logger.debug("highlighting query: %s", query);

            // JSONObject.quote turns the query into a quoted, escaped string literal, so a query
            // such as say "hi" becomes "say \"hi\"" and cannot end the script early. The result
            // callback is null because nothing is read back.
            String markQuery = "$('body').mark(" + JSONObject.quote(query) + ", { 'separateWordSearch': true, 'accuracy': 'exactly' });";
            mWebView.evaluateJavascript(markQuery, null);
        }
    }

    /**
     * Returns the id read in v1, or -1 before then or when none was given.
     */
    public int getItemId() {
        return itemId;
    }

    /**
     * NavigationListener
     *
     */
    @Override
    public void scrollToTop() {
        Logger.debug("scrollToTop...");
        mScrollView.O(0, 0);
    }

    public void openEntityLinksMenu() {
        Logger.debug("openEntityLinksMenu...");

        // The list is a header from the links_title string, followed by one LinkMenuItem per link
        // of this entity.
        ArrayList<BaseMenuItem> menuItems = new ArrayList<>();

        String title = U0(StringIds.links_title);
        menuItems.add(new HeaderMenuItem(title));

        try {
            List<EntityLink> links = BaseFragment.getDatabase().getEntityLinkDao().getLinksForEntity(itemId);
            // Collections.sort is stable, so sorting by caption and then by type gives type order
            // with captions ordered within each type. For example, (link,"B"), (description,"C"),
            // (link,"A") becomes (description,"C"), (link,"A"), (link,"B").
            Collections.sort(links, (a, b) -> compareByCaption(a, b));
            Collections.sort(links, (a, b) -> compareByType(a, b));

            for (EntityLink link : links) {
                LinkMenuItem linkItem = new LinkMenuItem(link.getId());
                linkItem.setTitle(CaptionFormatter.format(link.getCaption()));

                // The icon uses the same "description" type test that onMenuItemSelected uses to
                // pick in-app content.
                int iconId = "description".equals(link.getType()) ? IconIds.ic_description : IconIds.ic_link;
                linkItem.setIconId(iconId);
                menuItems.add(linkItem);
            }
        } catch (SQLException e) {
            // On a database error the raw message is shown in the error dialog and no menu opens.
            Logger.error(e, "exception: %s", e.getMessage());
            showError(e.getMessage());
            return;
        }

        Bundle args = new Bundle();
        args.putParcelableArrayList("_menu_items", menuItems);

        MenuFragment menuFragment = new MenuFragment();
        // Registers this fragment as target with request code 2001. The menu is shown under the
        // tag "_bottom_menu", which hideBottomMenu uses to find it.
        menuFragment.setTargetFragment(this, 2001);
        menuFragment.H2(args);
        menuFragment.o3(B0(), "_bottom_menu");
    }

    /**
     * ViewClickHandler
     *
     */
    @Override
    public void onViewClicked(View view) {
        Logger.debug("onViewClicked...");

        BottomSheetDialogFragment fragment = null;
        // The discarded button carries the entity id as a view tag, set in p1, while the sheet
        // button needs no arguments. Any other view id leaves fragment null, so nothing is shown.
        switch (view.getId()) {
            case ResourceIds.discarded_button:
                Bundle args = new Bundle();
                args.putInt("_item_id", ViewHelper.getIntTag(view, ResourceIds.tag_item_id));

                fragment = new WhyDiscardedFragment();
                fragment.H2(args);
                break;

            case ResourceIds.sheet_button:
                fragment = new SheetFragment();
                break;
        }

        if (fragment != null) {
            // Both sheets are shown under the single tag "bottom_sheet".
            fragment.o3(s0(), "bottom_sheet");
        }
    }

    /**
     *
     * @param savedInstanceState the fragment state
     */
    @Override
    public void p1(Bundle savedInstanceState) {
        super.p1(savedInstanceState);
        Logger.debug("onActivityCreated...");

        // Any SQLException during loading is only logged. The views then keep their layout
        // defaults and no error dialog is shown.
        try {
            // itemId is -1 here when no id was given, and the lookup runs with it unchanged.
            Entity entity = loadEntity(itemId);
            Logger.debug("entity: %s", entity);

            // load images
            if (AppConfig.showEntityImages() && entity.getHasImages()) {
                List<Image> images = ImageRepository.getImagesForEntity(itemId);
                Fragment fragment = AppConfig.useImageGrid()
                        ? ImageGridFragment.newInstance(ImageMapper.map(images))
                        : ImagePagerFragment.newInstance(ImageMapper.map(images));

                FragmentUtils.showFragment(s0(), fragment, mGalleryContainer.getId());
                mGalleryContainer.setVisibility(View.VISIBLE);
            } else {
                mGalleryContainer.setVisibility(View.GONE);
            }

            if (AppConfig.showEntityTitle()) {
                // Name precedence: a non-blank formatted name is rendered as HTML. Otherwise the
                // plain name is used, styled by NameStyler only when formatName is set.
                if (StringChecks.isNotBlank(entity.getFormattedName())) {
                    mName.setText(Html.fromHtml(entity.getFormattedName()));
                } else if (AppConfig.formatName()) {
                    mName.setText(NameStyler.style(entity.getName()));
                } else {
                    mName.setText(entity.getName());
                }

                // The other-name row is hidden when StringChecks reports the value empty. Its
                // styling follows its own config flag, separate from the main name.
                if (StringChecks.isNotEmpty(entity.getOtherName())) {
                    if (AppConfig.formatOtherName()) {
                        mOtherName.setText(NameStyler.style(entity.getOtherName()));
                    } else {
                        mOtherName.setText(entity.getOtherName());
                    }
                    mOtherName.setVisibility(View.VISIBLE);
                } else {
                    mOtherName.setVisibility(View.GONE);
                }
                mTitleLayout.setVisibility(View.VISIBLE);
            } else {
                mTitleLayout.setVisibility(View.GONE);
            }

            if (entity.getHasFactSheet()) {
                // The fact sheet path is turned into a content path and then an asset URL, and the
                // WebView is hidden when there is no fact sheet. Loading here later fires
                // onPageLoadFinished, which applies any search highlighting.
                String assetPath = PathUtils.getContentPath(entity.getFactSheetPath());
                String assetUrl = UrlUtils.getAssetUrl(assetPath);

                mWebView.loadUrl(assetUrl);
                mWebView.setVisibility(View.VISIBLE);
            } else {
                mWebView.setVisibility(View.GONE);
            }

            // The button is tagged with itemId, which onViewClicked reads back to open
            // WhyDiscardedFragment. The discarded check itself uses entity.getId().
            if (isDiscarded(entity.getId()) && AppConfig.showWhyDiscarded()) {
                Button button = (Button) mDiscardedLayout.findViewById(ResourceIds.discarded_button);
                button.setTag(ResourceIds.tag_item_id, itemId);
                button.setOnClickListener(EntityFragment.this::onViewClicked);

                mDiscardedLayout.setVisibility(View.VISIBLE);
            } else {
                mDiscardedLayout.setVisibility(View.GONE);
            }

            // register scroll change listener
            mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView nestedScrollView, int scrollX
                        , int scrollY, int oldScrollX, int oldScrollY) {

                    // Only the new positions are passed on, and nothing is sent when the host gave
                    // no ScrollListener.
                    if (EntityFragment.this.scrollListener != null) {
                        EntityFragment.this.scrollListener.onScrollChanged(scrollX, scrollY);
                    }
                }
            });

            // register search result listener
            mWebView.setFindListener((activeMatchOrdinal, numberOfMatches, isDoneCounting) -> {
                // Matches requested through findNext are reported back through onFindResult.
                EntityFragment.this.onFindResult(activeMatchOrdinal, numberOfMatches
                        , isDoneCounting);
            });

        } catch (SQLException e) {
            Logger.error(e, "exception: %s", e.getMessage());
        }
    }

    /**
     * Hands the action back to the calling activity instead of opening it here. The result intent
     * carries "_action" as "startKey:" plus the action, so action "intro" gives "startKey:intro".
     * It is set as RESULT_OK before onBackPressed is called.
     */
    public void openSubkey(String action) {
        Logger.debug("openSubkey: %s", action);

        Intent intent = new Intent();
        intent.putExtra("_action", "startKey:" + action);
        n0().setResult(Activity.RESULT_OK, intent);
        n0().onBackPressed();
    }

    /**
     * Fragment lifecycle... picks up the listeners implemented by the host
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Each listener is taken from the host context only if it implements that interface;
        // otherwise it stays null.
        if (context instanceof MenuItemListener) {
            this.hostListener = (MenuItemListener)context;
        }

        if (context instanceof ScrollListener) {
            this.scrollListener = (ScrollListener) context;
        }

        if (context instanceof FindResultListener) {
            this.findResultListener = (FindResultListener) context;
        }
    }

    /**
     * Fragment lifecycle... reads the item id from the fragment arguments
     *
     * @param savedInstanceState
     */
    @Override
    public void v1(Bundle savedInstanceState) {
        super.v1(savedInstanceState);

        K2(true);
        // Falls back to -1 both when there is no bundle and when the key is absent, matching the
        // field's initial value.
        itemId = r0() != null ? r0().getInt("_item_id", -1) : -1;
        // The empty path yields the content root prefix used to recognise entity links.
        assetBasePath = PathUtils.getContentPath("");
    }

    @Override
    public void findNext(boolean forward) {
        Logger.debug("findNext: %b", forward);
        // Match counts come back through the find listener set in p1, not from this call.
        mWebView.findNext(forward);
    }

    @Override
    public boolean shouldInterceptUrlLoading(WebView view, String url) {
        Logger.debug("shouldInterceptUrlLoading, url: %s", url);

        // Returns true when the URL was handled here. For example, "action:subkey:intro" loses
        // "action:" (7 chars), then "subkey:" (7 chars), and calls openSubkey("intro"). Other
        // action: URLs fall through to false.
        String assetPrefix = "file:///android_asset/";
        if (url.startsWith("action:")) {
            String action = url.substring(7);
            if (action.startsWith("subkey:")) {
                openSubkey(action.substring(7));
                return true;
            }
        } else if (url.startsWith("file:///android_asset/")) {
            // check if this is an entity link
            String assetPath = url.substring(assetPrefix.length());
            if (assetPath.startsWith(assetBasePath)) {
                // The text after assetBasePath is parsed by IdParser, and any result other than -1
                // opens that entity.
                int itemId = IdParser.parseId(assetPath.substring(assetBasePath.length()));
                if (itemId != -1) {
                    openEntity(itemId);
                    return true;
                }
            }

            // Otherwise the URL is checked as an asset. A missing asset is only logged; an
            // existing one opens IntroContentActivity with the prefix-stripped path and back
            // navigation on.
            String path = UrlUtils.getAssetPath(url);
            if (!UrlUtils.assetExists(path)) {
                Logger.warn("invalid assetPath or does not exist: %s", path);
            } else {
                Intent intent = new Intent(n0(), IntroContentActivity.class);
                intent.putExtra("_content_path", assetPath);
                intent.putExtra("_back_navigation", true);
                intent.putExtra("_title", "");
                startActivity(intent);
            }
            // Every asset URL returns true, so the WebView never navigates to one itself, even
            // when the asset is missing.
            return true;
        }

        // Any other URL is left to the caller's handling.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before setupWebView, since that method uses mWebView.
        View view = inflater.inflate(LayoutIds.fragment_entity, container, false);
        ButterKnife.bind(this, view);
        setupWebView();
        return view;
    }

    /**
     * Forwards WebView page events to the fragment's WebPageListener methods and decides which
     * link taps the WebView handles itself.
     */
    private class EntityWebViewClient extends WebViewClient {

        /**
         * Notify the EntityFragment when the page has finished loading
         *
         * @param webView the WebView loading the page
         * @param url the complete URL that will be used for the request
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            EntityFragment.this.onPageLoadFinished(webView, url);
        }

        /**
         * Notify the EntityFragment when the page starts loading
         *
         * @param view the WebView load the page
         * @param url the URL that will be used for the request
         * @param favicon the favicon for this page if it already exists in the database
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            EntityFragment.this.onPageLoadStarted(view, url, favicon);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            Logger.debug("shouldOverrideUrlLoading, url: %s", url);

            // if not an Action URI, then try to open in external browser
            if (EntityFragment.this.shouldInterceptUrlLoading(view, url)) {
                return true;
            } else if (WebUtils.isWebUrl(url)
                    && AppConfig.openLinksExternally()) {

                // Web URLs go to an external app when the config says so. The result of
                // tryStartActivity is ignored, so the tap counts as handled even if no app opened
                // it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                IntentUtils.tryStartActivity(n0(), intent);
                return true;
            }

            // Other URLs get the default WebViewClient handling.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
