/*
 * Shows one entity's detail screen: an optional image gallery, a title block, fact sheet HTML in a
 * WebView and a notice for restricted entities. onCreate reads the item id, content path and title
 * flag from the arguments, onCreateView inflates the binding and configures the WebView, and
 * onActivityCreated loads the entity from the database and fills the views, so they must run in
 * that order. Link taps inside the page go through EntityWebClient to shouldInterceptUrlLoading,
 * which turns action and asset URLs into navigation. The links menu built by openEntityLinksMenu
 * is answered in onItemClick, and host activities found in onAttach receive scroll and find
 * results.
 */
package app.content;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.HeaderMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.LinkMenuItem;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.EntityLink;

import org.json.JSONObject;

import app.support.ResourceUtils;
import app.support.HtmlText;
import app.support.TextUtils2;
import app.support.AssetUtils;
import app.support.ContentPaths;
import app.support.EntityLinks;
import app.support.IdLookup;
import app.support.ImageRepository;
import app.support.IntentLauncher;
import app.support.MimeLookup;
import app.support.ViewUtils;
import app.core.AppConfig;
import app.core.BoolResIds;
import app.core.IconResIds;
import app.core.StringIds;
import app.core.ViewIds;
import app.core.BaseApplication;
import app.dialogs.MessageDialogFragment;
import app.discard.DiscardDetailsSheet;
import app.ui.binding.WebScrollBinding;
import analytics.FeatureFlags;
import logging.Logger;
import mobile.util.StringUtils;
import menu.ui.MenuDialogFragment;
import menu.ui.MenuItemListener;
import ui.ActionSheetFragment;
import base.AppFragment;
import web.WebLauncher;
import events.ContentActions;
import callbacks.ViewClickListener;
import callbacks.EntityHost;
import callbacks.ScrollHost;
import listeners.LoadListener;
import listeners.WebPageListener;
import callbacks.LinkListener;
import app.gallery.GalleryImageMapper;
import fragments.FragmentUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A fragment that shows detail information for an Entity record.
 */

public class EntityDetailFragment extends AppFragment implements ContentActions, ViewClickListener, MenuItemListener, LoadListener, WebPageListener, LinkListener {

    /**
     * Backing binding created in onCreateView; the setup in onActivityCreated and the find and scroll calls read it without
     * a null check, so they must run after the view is inflated.
     */
    private WebScrollBinding binding;
    /**
     * Optional host callbacks, set in onAttach only when the activity implements the matching
     * interface; otherwise they stay null, and the scroll and find handlers check for null before
     * use.
     */
    private EntityHost entityHost;
    private LoadListener searchHost;
    private ScrollHost scrollHost;

    /**
     * Prefix that ContentPaths.getTextPath adds to an empty path, computed in onCreate;
     * shouldInterceptUrlLoading strips it from an asset link to get the fact sheet path it looks
     * up.
     */
    private String assetPathPrefix;
    /**
     * When non-null, this path is loaded in place of the entity's own fact sheet.
     */
    private String contentPath;
    private boolean showTitle;

    private int itemId;

    /**
     * itemId -1 means no item was passed; onCreate resets it and reads the real value from the
     * arguments.
     */
    public EntityDetailFragment() {
        super();
        this.itemId = -1;
        this.contentPath = null;
        this.showTitle = false;
    }

    /**
     * Only the item id is stored; "_content_path" and "_show_title" are read in onCreate too but must be
     * put in the bundle by other callers.
     */
    public static EntityDetailFragment newInstance(int itemId) {
        Bundle args = new Bundle();
        args.putInt("_item_id", itemId);

        EntityDetailFragment fragment = new EntityDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
        Logger.d("onPageLoadStarted: %s", url);
    }

    /**
     * Handles selections from the links menu; only items of view type 4 are acted on, and any
     * other type, such as the header, is ignored. The menu is dismissed before navigating so it is
     * not left open over the next screen.
     */
    @Override
    public void onItemClick(int viewId, BaseMenuItem menuItem) {
        Logger.d("onMenuItemSelected: %d", viewId);

        if (menuItem.getViewType() == 4) {
            hideBottomMenu();
            LinkMenuItem linkMenuItem = (LinkMenuItem) menuItem;
            String externalContentPath;

            // "description" and "file" links open their stored path; any other type is treated
            // as an external URL.
            if ("description".equals(linkMenuItem.getType())){
                externalContentPath = linkMenuItem.getPath();
            } else if ("file".equals(linkMenuItem.getType())) {
                externalContentPath = linkMenuItem.getPath();
            } else {
                openExternalLink(linkMenuItem.getPath());
                return;
            }
            openLocalFactsheet(externalContentPath);
        }
    }

    /**
     * isDoneCounting is not passed on, so the host may receive intermediate counts while the
     * WebView is still matching.
     */
    private void onFindResult(int active, int matches, boolean isDoneCounting) {
        if (scrollHost != null) {
            scrollHost.onFindResultReceived(active, matches);
        }
    }

    /**
     * Fills the views from the database record and reads binding, so onCreateView must already
     * have run. A SQLException is only logged; if loadEntity throws, the views keep their inflated
     * state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d("onActivityCreated...");

        try {
            Entity entity = loadEntity(itemId);
            Logger.d("entity: %s", entity);
            // The gallery shows only when the app enables entity images and the record reports
            // images; otherwise the container is hidden so no empty space remains.
            if (AppConfig.showEntityImages() && entity.getHasImages()) {

                List imageList = ImageRepository.getEntityImages(itemId);
                Fragment galleryFragment = null;
                // The same mapped image list goes to one of two gallery fragments, chosen by the
                // image slider setting.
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

            if (showTitle) {
                // Title priority: a non-blank formatted name rendered as HTML; otherwise the plain
                // name, parsed as markup only when name formatting is enabled.
                if (StringUtils.isNotBlank(entity.getFormattedName())) {
                    binding.titleText.setText(Html.fromHtml(entity.getFormattedName()));
                } else {
                    if (AppConfig.formatEntityNames()) {
                        binding.titleText.setText(HtmlText.toSpanned(entity.getName()));
                    } else {
                        binding.titleText.setText(entity.getName());
                    }
                }

                // The other name shows only when the resource flag is on and the value is
                // non-empty.
                if (ResourceUtils.getBoolean2(BoolResIds.show_other_name) &&
                    StringUtils.isNotEmpty(entity.getOtherName())) {
                    if (AppConfig.formatOtherNames()) {
                        binding.otherNameText.setText(HtmlText.toSpanned(entity.getOtherName()));
                    } else {
                        binding.otherNameText.setText(entity.getOtherName());
                    }
                    binding.otherNameText.setVisibility(View.VISIBLE);
                } else {
                    binding.otherNameText.setVisibility(View.GONE);
                }
                binding.titleLayout.setVisibility(View.VISIBLE);
            } else {
                binding.titleLayout.setVisibility(View.GONE);
            }

            // The content path argument takes priority over the fact sheet. For example, a null
            // argument with a fact sheet loads ContentPaths.getTextPath of the fact sheet path; a
            // blank result from either source hides the WebView.
            String contentToLoad = contentPath;
            if (contentToLoad == null && entity.getHasFactSheet()) {
                contentToLoad = ContentPaths.getTextPath(entity.getFactSheetPath());
            }
            if (StringUtils.isNotBlank(contentToLoad)) {
                binding.webView.loadUrl(AssetUtils.toAssetUri(contentToLoad));
                binding.webView.setVisibility(View.VISIBLE);
            } else {
                binding.webView.setVisibility(View.GONE);
            }

            // The notice appears only for entities the session restricts, and only if the app
            // shows restricted notices. The item id is stored as a view tag so onViewClicked can
            // read it back.
            if (isEntityRestricted(entity.getId()) && AppConfig.showRestrictedNotice()) {
                binding.noticeBinding.detailsButton.setTag(ViewIds.tag_item_id, itemId);
                binding.noticeBinding.detailsButton.setOnClickListener(this::onViewClicked);
                binding.noticeBinding.noticeLayout.setVisibility(View.VISIBLE);
            } else {
                binding.noticeBinding.noticeLayout.setVisibility(View.GONE);
            }

            // Each scroll position change is passed to the entity host, if one is attached.
            binding.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (entityHost != null) {
                        entityHost.onContentScrolled(scrollX, scrollY);
                    }
                }
            });

            binding.webView.setFindListener((active, matches, isDoneCounting) -> {
                onFindResult(active, matches, isDoneCounting);
            });

        } catch (SQLException e) {
            Logger.e(e, "exception: %s", e.getMessage());
        }
    }

    /**
     * Each interface is checked separately, so one activity can fill any mix of the three hosts.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof LoadListener) {
            searchHost = (LoadListener) context;
        }
        if (context instanceof EntityHost) {
            entityHost = (EntityHost) context;
        }
        if (context instanceof ScrollHost) {
            scrollHost = (ScrollHost) context;
        }
    }

    /**
     * Opens a URL outside the local content, either in the in-app browser or through an
     * ACTION_VIEW intent. An error dialog appears only when startActivitySafely reports that the
     * intent could not be started.
     */
    private void openExternalLink(String externalContentPath) {
        Logger.d("openExternalFactsheet: %s", externalContentPath);

        boolean contentRedirect = externalContentPath.contains("redirect.keys.example");
        // URLs containing this marker get "?app=true" appended before they are opened.
        if (contentRedirect) {
            externalContentPath = externalContentPath + "?app=true";
        }

        if (AppConfig.useInAppBrowser()) {
            WebLauncher.open(requireActivity(), externalContentPath);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalContentPath));
            if (!IntentLauncher.startActivitySafely(requireActivity(), intent)) {
                showError(getString(StringIds.error_open_link));
            }
        }

        // When analytics is enabled, the link is logged as view_link with the path cut to at most
        // 100 characters.
        if (FeatureFlags.isEnabled()) {
            Bundle params = new Bundle();
            String safeContentData = StringUtils.abbreviate(externalContentPath, 100);
            params.putString("content_path", safeContentData);
            BaseApplication.getInstance().getAnalytics().logEvent("view_link", params);
        }
    }

    /**
     * Converts a stored link path into a text asset path and shows it in IntroContentActivity with
     * search turned off; it logs the same view_link event as external links.
     */
    private void openLocalFactsheet(String localContentPath) {
        Logger.d("openLocalFactsheet: %s", localContentPath);

        String asset = ContentPaths.getTextPath(localContentPath);
        Intent intent = new Intent(getContext(), IntroContentActivity.class);
        intent.putExtra("_search_enabled", false);
        intent.putExtra("_content_path", asset);
        startActivity(intent);

        if (FeatureFlags.isEnabled()) {
            Bundle params = new Bundle();
            params.putString("content_path", StringUtils.abbreviate(asset, 100));
            BaseApplication.getInstance().getAnalytics().logEvent("view_link", params);
        }
    }

    /**
     * Returns to the calling activity with an "_action" extra; for subkey "abc" the extra is
     * "startKey:abc". The result is set before onBackPressed so that it is in place when the
     * activity finishes.
     */
    public void openSubkey(String subkey) {
        Logger.d("openSubkey: %s", subkey);

        Intent resultIntent = new Intent();
        resultIntent.putExtra("_action", "startKey:" + subkey);
        requireActivity().setResult(RESULT_OK, resultIntent);
        requireActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on this fragment's options menu so onPrepareOptionsMenu is called to set the visibility of the links
        // and description actions.
        setHasOptionsMenu(true);

        // Defaults used when there are no arguments are no item and the app-wide title setting; an
        // "_show_title" argument overrides the setting.
        itemId = -1;
        showTitle = AppConfig.showEntityTitle();

        if (getArguments() != null) {
            itemId = getArguments().getInt("_item_id", -1);
            contentPath = getArguments().getString("_content_path");
            showTitle = getArguments().getBoolean("_show_title", showTitle);
        }

        assetPathPrefix = ContentPaths.getTextPath("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in a field because later lifecycle methods and the find, scroll and page callbacks
        // all read it.
        binding = WebScrollBinding.inflate(inflater, container, false);
        setupWebView();
        return binding.getRoot();
    }

    /**
     * JavaScript is enabled only when app config allows it. The custom client routes page start,
     * page finish and link taps back to this fragment.
     */
    private void setupWebView() {
        binding.webView.setHorizontalScrollBarEnabled(false);
        if (AppConfig.isJavaScriptEnabled()) {
            binding.webView.getSettings().setJavaScriptEnabled(true);
        }
        binding.webView.setWebViewClient(new EntityWebClient());
    }

    /**
     * Shows a message dialog with an error title, the message and an OK button, under the tag
     * "_error_dialog" in the parent fragment manager.
     */
    private void showError(String message) {
        Logger.d("showError: %s", message);

        Bundle args = new Bundle();
        args.putString("_title", getString(StringIds.title_error));
        args.putString("_message", message);
        args.putString("_positive_text", getString(StringIds.label_ok));

        MessageDialogFragment dlg = new MessageDialogFragment();
        dlg.setArguments(args);
        dlg.show(getParentFragmentManager(), "_error_dialog");
    }

    @Override
    public void findNext(boolean findNext) {
        Logger.d("findNext: %b", findNext);
        binding.webView.findNext(findNext);
    }

    /**
     * Bridges WebView events to the fragment's WebPageListener and LinkListener methods.
     */
    private class EntityWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            EntityDetailFragment.this.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            EntityDetailFragment.this.onPageLoadStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.d("shouldOverrideUrlLoading, url: %s", url);
            // Order matters: action and asset URLs are handled first, so asset links never reach
            // the external-browser branch. Non-asset URLs open outside only when
            // openLinksExternally is set; otherwise the default result lets the WebView load them
            // itself.
            if (shouldInterceptUrlLoading(view, url)) {
                return true;
            }

            if (MimeLookup.isNotAssetUri(url) && AppConfig.openLinksExternally()) {
                if (AppConfig.useInAppBrowser()) {
                    WebLauncher.open(getContext(), url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    IntentLauncher.startActivitySafely(requireActivity(), intent);
                }
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Returns true when the URL has been consumed. For "action:" URLs only subkeys are handled:
     * "action:subkey:abc" loses 7 characters twice to give "abc". Any other action returns false
     * and falls through to the external check.
     */
    @Override
    public boolean shouldInterceptUrlLoading(WebView view, String url) {
        Logger.d("shouldInterceptUrlLoading, url: %s", url);
        if (url.startsWith("action:")) {
            String action = url.substring(7);
            if (action.startsWith("subkey:")) {
                openSubkey(action.substring(7));
                return true;
            }
            return false;
        }

        if (url.startsWith("file:///android_asset/")) {
            String assetPath = url.substring(22);
            if (assetPath.startsWith(assetPathPrefix)) {
                int entityId = IdLookup.getEntityIdByFactSheetPath(assetPath.substring(assetPathPrefix.length()));
                if (entityId != -1) {
                    EntityIntents.openEntity(getContext(), entityId);
                    return true;
                }
            }

            // Any other asset link opens in IntroContentActivity if it exists. True is returned in
            // both cases, so an invalid asset link only logs a warning and the WebView does not
            // load it.
            String resolvedAssetPath = AssetUtils.assetUriToPath(url);
            if (!AssetUtils.isAssetPathValid(resolvedAssetPath)) {
                Logger.w("invalid assetPath or does not exist: %s", resolvedAssetPath);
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
        Logger.d("onPageLoadFinished: %s", url);
        // Highlighting runs only when a "_search_query" argument exists; requireArguments throws
        // IllegalStateException if the fragment has no arguments at all. The script calls the
        // page's mark function on the body and searches each word separately.
        if (requireArguments().containsKey("_search_query")) {
            String searchQuery = requireArguments().getString("_search_query");
            Logger.d("highlighting query: %s", searchQuery);
            // the query is passed as an escaped script string literal
            String searchFunction = "$('body').mark(" + JSONObject.quote(searchQuery) + ", { 'separateWordSearch': true });";
            binding.webView.evaluateJavascript(searchFunction, null);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu m) {
        Logger.d("onPrepareOptionsMenu...");

        // Each action's visibility is changed only when its resource flag is on; otherwise the
        // item keeps the visibility set by the menu. Links show when the entity has any link, and
        // description only when it has a description link.
        if (ResourceUtils.getBoolean2(BoolResIds.show_links_action)) {
            m.findItem(ViewIds.action_links).setVisible(EntityLinks.hasLinks(itemId));
        }
        if (ResourceUtils.getBoolean2(BoolResIds.show_description_action)) {
            m.findItem(ViewIds.action_description).setVisible(EntityLinks.hasDescriptionLink(itemId));
        }

        super.onPrepareOptionsMenu(m);
    }

    @Override
    public void scrollToTop() {
        Logger.d("scrollToTop...");
        // Smooth-scrolls the outer NestedScrollView, not the WebView, back to its origin.
        binding.scrollView.smoothScrollTo(0, 0);
    }

    /**
     * The details button opens a discard details sheet with the item id read from the view tag,
     * and the sheet button opens an action sheet; other views are ignored. Sheets go in the child
     * fragment manager under "bottom_sheet".
     */
    @Override
    public void onViewClicked(View view){
        Logger.d("onViewClicked...");
        com.google.android.material.bottomsheet.BottomSheetDialogFragment appFragment = null;

        if (view.getId() == ViewIds.details_button) {
            int id = ViewUtils.getTagInt(view, ViewIds.tag_item_id);
            Bundle params = new Bundle();
            params.putInt("_item_id", id);
            appFragment = new DiscardDetailsSheet();
            appFragment.setArguments(params);
        } else if (view.getId() == ViewIds.sheet_button) {
            appFragment = new ActionSheetFragment();
        } else {
            return;
        }

        appFragment.show(getChildFragmentManager(), "bottom_sheet");
    }

    public int getItemId() {
        return itemId;
    }

    /**
     * Builds a header plus one LinkMenuItem per database link and shows them in a
     * MenuDialogFragment tagged "_bottom_menu", the tag hideBottomMenu looks for. On SQLException
     * an error dialog is shown instead of the menu.
     */
    public void openEntityLinksMenu() {
        Logger.d("openEntityLinksMenu...");

        ArrayList menuItems = new ArrayList<>();

        String title = getString(StringIds.title_links);
        menuItems.add(new HeaderMenuItem(title));

        try {
            List<EntityLink> links = getDatabaseHelper().getEntityLinkDao().getLinksForEntity(itemId);
            // Collections.sort is stable, so the two sorts give type order with caption order
            // inside each type. For example, (file,B), (description,C), (file,A) become
            // (description,C), (file,A), (file,B).
            Collections.sort(links, (l, r) -> compareByCaption(l, r));
            Collections.sort(links, (l, r) -> compareByType(l, r));

            for (EntityLink specContent : links) {
                LinkMenuItem menuItem = new LinkMenuItem(specContent.getId());
                // Captions may hold HTML, so titles are converted to plain text. Description links
                // get the description icon and all other links get the link icon.
                menuItem.setTitle(TextUtils2.htmlToPlainText(specContent.getCaption()));
                menuItem.setPath(specContent.getPath());
                menuItem.setType(specContent.getType());
                menuItem.setIconId("description".equals(specContent.getType()) ? IconResIds.ic_description : IconResIds.ic_link);
                menuItems.add(menuItem);
            }

        } catch (SQLException e) {
            Logger.e(e, "exception: %s", e.getMessage());
            showError(e.getMessage());
            return;
        }

        // Setup menu item settings
        Bundle args = new Bundle();
        args.putParcelableArrayList("_menu_items", menuItems);

        // Show menu
        MenuDialogFragment menuDialogFragment = new MenuDialogFragment();
        // The dialog's target is this fragment, which implements MenuItemListener.
        menuDialogFragment.setTargetFragment(this, 2001);
        menuDialogFragment.setArguments(args);
        menuDialogFragment.show(getParentFragmentManager(), "_bottom_menu");
    }

    /**
     * Looks the entity up by primary key through the DAO; a SQLException propagates to the caller.
     */
    private Entity loadEntity(int entityId) throws SQLException {
        return getDatabaseHelper().getEntityDao().queryForId(entityId);
    }

    private void hideBottomMenu() {
        Logger.d("hideBottomMenu...");
        // Finds the links menu by the tag used in openEntityLinksMenu; nothing happens if it is
        // not showing.
        Fragment fragment = getParentFragmentManager().findFragmentByTag("_bottom_menu");
        if (fragment != null) {
            AppCompatDialogFragment appCompatDialogFragment = (AppCompatDialogFragment) fragment;
            appCompatDialogFragment.dismiss();
        }
    }

    private static int compareByCaption(EntityLink left, EntityLink right) {
        return left.getCaption().compareTo(right.getCaption());
    }

    private static int compareByType(EntityLink left, EntityLink right) {
        return left.getType().compareTo(right.getType());
    }

    /**
     * An entity counts as restricted only when the session limits access or is preview-only and
     * does not allow this id; in an unrestricted session nothing is restricted.
     */
    private static boolean isEntityRestricted(int entityId) {
        if (getSession().isAccessLimited() || getSession().isPreviewOnly()) {
            return !getSession().isEntityAllowed(entityId);
        }
        return false;
    }
}
