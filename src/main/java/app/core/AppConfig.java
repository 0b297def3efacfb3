/*
 * Exposes the app's configuration as static getters, each looking up one boolean, integer, string
 * or string-array resource by id through the application context that BaseApplication publishes.
 * Nothing is cached: every getter goes through one of the four private readers, which fetch from
 * Resources on each call. Two ints, defaultPage and defaultInteger, are instead read once while
 * the class initialises. That means this class must not be loaded before BaseApplication.onCreate
 * has stored its instance, or getContext throws during initialisation. BaseApplication combines
 * several of these flags with per-key flags to decide which features are on.
 */
package app.core;

/**
 * Abstract and holding only static members, so it serves as a namespace rather than something to
 * instantiate.
 */
public abstract class AppConfig {
    /**
     * Default resource int.
     */
    public static final int defaultInteger;

    /**
     * The page the main screen opens on, or -1 for its own default.
     */
    public static final int defaultPage = readIntResource(IntegerIds.default_page);

    static {
        // Runs after the defaultPage initializer above, because static initializers run in source
        // order. Both reads happen once, on first use of the class. A missing id or an absent
        // application instance here makes class initialisation fail, and AppConfig then stays
        // unusable for the rest of the process.
        defaultInteger = AppConfig.readIntResource(DimenIds.defaultInteger);
    }

    /**
     * Like every isOptionNN getter, this is a single resource lookup. The NN numbering does not
     * follow the numbering of the boolRes ids it reads, so map one to the other only by reading
     * the body.
     */
    public static boolean isOption01() {
        return readBoolResource(BoolResIds.boolRes33);
    }

    public static boolean isOption02() {
        return readBoolResource(BoolResIds.boolRes35);
    }

    public static boolean isOption03() {
        return readBoolResource(BoolResIds.boolRes39);
    }

    public static boolean isOption04() {
        return readBoolResource(BoolResIds.boolRes40);
    }

    public static boolean isOption05() {
        return readBoolResource(BoolResIds.boolRes44);
    }

    public static boolean isOption06() {
        return readBoolResource(BoolResIds.boolRes50);
    }

    /**
     * Shared by all boolean getters. Resources.getBoolean throws Resources.NotFoundException if
     * resId does not name a boolean resource, so a wrong id fails at the call rather than yielding
     * false.
     */
    private static boolean readBoolResource(int resId) {
        return BaseApplication.getContext()
                .getResources()
                .getBoolean(resId);
    }

    /**
     * Passes the literal LayoutIds.layoutSecondary to getStringArray, so that id must resolve to a
     * string-array resource. The entries come back in the order the resource defines them.
     */
    public static String[] getPresetNames() {
        return readStringArrayResource(LayoutIds.layoutSecondary);
    }

    /**
     * Used both for the two static fields and for the int getters. getInteger needs an integer
     * resource and throws Resources.NotFoundException otherwise, so a dimension id passed here is
     * not converted to a number.
     */
    private static int readIntResource(int resId) {
        return BaseApplication.getContext()
                .getResources()
                .getInteger(resId);
    }

    /**
     * getString throws Resources.NotFoundException for an unknown id, so a missing resource
     * surfaces as an exception, not a null.
     */
    private static String readStringResource(int resId) {
        return BaseApplication.getContext()
                .getResources()
                .getString(resId);
    }

    /**
     * Called only by getPresetNames. An id that is not an array resource makes getStringArray
     * throw Resources.NotFoundException.
     */
    private static String[] readStringArrayResource(int resId) {
        return BaseApplication.getContext()
                .getResources()
                .getStringArray(resId);
    }

    public static boolean isOption07() {
        return readBoolResource(BoolResIds.boolRes51);
    }

    public static boolean isOption08() {
        return readBoolResource(BoolResIds.boolRes52);
    }

    public static boolean isOption09() {
        return readBoolResource(BoolResIds.boolRes53);
    }

    public static boolean isOption10() {
        return readBoolResource(BoolResIds.boolRes54);
    }

    public static boolean isOption11() {
        return readBoolResource(BoolResIds.boolRes55);
    }

    public static boolean isOption12() {
        return readBoolResource(BoolResIds.boolRes56);
    }

    public static boolean isOption13() {
        return readBoolResource(BoolResIds.boolRes57);
    }

    public static boolean isOption14() {
        return readBoolResource(BoolResIds.boolRes58);
    }

    public static boolean isOption15() {
        return readBoolResource(BoolResIds.boolRes59);
    }

    public static boolean isOption16() {
        return readBoolResource(BoolResIds.boolRes60);
    }

    public static boolean isOption17() {
        return readBoolResource(BoolResIds.boolRes61);
    }

    /**
     * String getters return the resource text as stored, with no trimming or parsing; callers that
     * need a number or flag must convert it themselves.
     */
    public static String getStringOption01() { return readStringResource(StringIds.stringOption01); }

    public static boolean isOption18() {
        return readBoolResource(BoolResIds.boolRes62);
    }

    public static boolean isOption19() {
        return readBoolResource(BoolResIds.boolRes63);
    }

    public static boolean isOption20() {
        return readBoolResource(BoolResIds.boolRes64);
    }

    public static boolean isOption21() {
        return readBoolResource(BoolResIds.boolRes02);
    }

    /**
     * The id comes from DimenIds but is read with getInteger, so it must name an integer resource;
     * a dimension would throw rather than be converted to pixels.
     */
    public static int getIntOption01() {
        return readIntResource(DimenIds.intOption01);
    }

    public static boolean isOption22() {
        return readBoolResource(BoolResIds.boolRes03);
    }

    public static boolean isOption23() {
        return readBoolResource(BoolResIds.boolRes65);
    }

    public static boolean isOption24() {
        return readBoolResource(BoolResIds.boolRes04);
    }

    public static boolean isOption25() {
        return readBoolResource(BoolResIds.boolRes66);
    }

    public static boolean isOption26() {
        return readBoolResource(BoolResIds.boolRes05);
    }

    public static String getStringOption02() { return readStringResource(StringIds.stringOption02); }

    public static boolean isOption27() {
        return readBoolResource(BoolResIds.boolRes06);
    }

    public static String getStringOption03() {
        return readStringResource(StringIds.stringOption03);
    }

    public static String getStringOption04() {
        return readStringResource(StringIds.stringOption04);
    }

    public static String getStringOption05() {
        return readStringResource(StringIds.stringOption05);
    }

    public static boolean isOption28() {
        return readBoolResource(BoolResIds.boolRes07);
    }

    public static boolean isOption29() {
        return readBoolResource(BoolResIds.boolRes76);
    }

    /**
     * BaseApplication.isFeature06 asks the selected key for its flag only when this is true; when
     * it is false that feature is off whatever the key says.
     */
    public static boolean isOption30() {
        return readBoolResource(BoolResIds.boolRes09);
    }

    public static boolean isOption31() {
        return readBoolResource(BoolResIds.boolRes77);
    }

    /**
     * Gates BaseApplication.isFeature07 the same way: when this is false, the key's flag is never
     * read.
     */
    public static boolean isOption32() {
        return readBoolResource(BoolResIds.boolRes10);
    }

    /**
     * Returns false without consulting any resource, so no config value can turn it on.
     */
    public static boolean isOption33() {
        return false;
    }

    /**
     * Gate for BaseApplication.isFeature08, which falls through to false when this is off.
     */
    public static boolean isOption34() {
        return readBoolResource(BoolResIds.boolRes11);
    }

    public static boolean isOption35() {
        return readBoolResource(BoolResIds.boolRes78);
    }

    /**
     * BaseApplication.isFeature09 returns this value directly, with no per-key flag involved.
     */
    public static boolean isOption36() {
        return readBoolResource(BoolResIds.boolRes12);
    }

    public static boolean isOption37() {
        return readBoolResource(BoolResIds.boolRes79);
    }

    public static boolean isOption38() {
        return readBoolResource(BoolResIds.boolRes13);
    }

    public static boolean isOption39() {
        return readBoolResource(BoolResIds.boolRes84);
    }

    /**
     * Gate for BaseApplication.isFeature10.
     */
    public static boolean isOption40() {
        return readBoolResource(BoolResIds.boolRes14);
    }

    /**
     * Same integer-resource rule as getIntOption01: the id must name an integer, not a dimension.
     */
    public static int getIntOption02() {
        return readIntResource(DimenIds.intOption02);
    }

    /**
     * Gate for BaseApplication.isFeature11.
     */
    public static boolean isOption41() {
        return readBoolResource(BoolResIds.boolRes15);
    }

    public static boolean isOption42() {
        return readBoolResource(BoolResIds.boolRes86);
    }

    /**
     * Gate for BaseApplication.isFeature12.
     */
    public static boolean isOption43() {
        return readBoolResource(BoolResIds.boolRes16);
    }

    public static String getStringOption06() {
        return readStringResource(StringIds.stringOption06);
    }

    public static boolean isOption44() {
        return readBoolResource(BoolResIds.boolRes17);
    }

    /**
     * One of two alternatives that enable BaseApplication.isFeature03. If either this or
     * isOption50 is true, the key's flag decides; only when both are false is the feature forced
     * off.
     */
    public static boolean isOption45() {
        return readBoolResource(BoolResIds.boolRes87);
    }

    /**
     * Gate for BaseApplication.isFeature01; the selected key is consulted, and possibly loaded,
     * only after this returns true.
     */
    public static boolean isOption46() {
        return readBoolResource(BoolResIds.boolRes18);
    }

    public static boolean isOption47() {
        return readBoolResource(BoolResIds.boolRes88);
    }

    /**
     * BaseApplication.isFeature02 returns this directly, without asking the key.
     */
    public static boolean isOption48() {
        return readBoolResource(BoolResIds.boolRes19);
    }

    public static boolean isOption49() {
        return readBoolResource(BoolResIds.boolRes85);
    }

    /**
     * Checked first for BaseApplication.isFeature03. Because the OR short-circuits, isOption45 is
     * read only when this is false.
     */
    public static boolean isOption50() {
        return readBoolResource(BoolResIds.boolRes21);
    }

    public static boolean isOption51() {
        return readBoolResource(BoolResIds.boolRes89);
    }

    public static boolean isOption52() {
        return readBoolResource(BoolResIds.boolRes22);
    }

    public static boolean isOption53() {
        return readBoolResource(BoolResIds.boolRes90);
    }

    public static boolean isOption54() {
        return readBoolResource(BoolResIds.boolRes23);
    }

    public static boolean isOption55() {
        return readBoolResource(BoolResIds.boolRes92);
    }

    /**
     * Gate for BaseApplication.isFeature04.
     */
    public static boolean isOption56() {
        return readBoolResource(BoolResIds.boolRes24);
    }

    public static boolean isOption57() {
        return readBoolResource(BoolResIds.boolRes93);
    }

    /**
     * Gate for BaseApplication.isFeature05.
     */
    public static boolean isOption58() {
        return readBoolResource(BoolResIds.boolRes25);
    }

    public static boolean isOption59() {
        return readBoolResource(BoolResIds.boolRes94);
    }

    public static boolean isOption60() {
        return readBoolResource(BoolResIds.boolRes28);
    }

    public static boolean isOption61() {
        return readBoolResource(BoolResIds.boolRes95);
    }

    public static boolean isOption62() {
        return readBoolResource(BoolResIds.boolRes30);
    }

    public static boolean isOption63() {
        return readBoolResource(BoolResIds.boolRes96);
    }

    public static boolean isOption64() {
        return readBoolResource(BoolResIds.boolRes31);
    }

    public static boolean isOption65() {
        return readBoolResource(BoolResIds.boolRes97);
    }

    // Options that callers read by name, from the resources in res/values/config.xml; the names
    // that callers use for one option (show_disclaimer, show_intro, show_welcome, the intro
    // action) read the same resource.

    public static boolean confirmDeselection() {
        // Reads confirm_deselection, which is a different resource from those behind
        // isConfirmDeselectEnabled, isConfirmUnselect and isConfirmationRequired. These four can
        // disagree, and each caller sees only its own.
        return readBoolResource(BoolResIds.confirm_deselection);
    }

    /**
     * Distinct from isEntityNameHtml and isNameFormattingEnabled; each of these reads its own
     * boolean.
     */
    public static boolean formatEntityNames() {
        return readBoolResource(BoolResIds.format_entity_names);
    }

    public static boolean formatName() {
        return readBoolResource(BoolResIds.format_name);
    }

    public static boolean formatOtherName() {
        return readBoolResource(BoolResIds.format_other_name);
    }

    public static boolean formatOtherNames() {
        return readBoolResource(BoolResIds.format_other_names);
    }

    /**
     * Returned raw; any list format the text holds is left for the caller to parse.
     */
    public static String getDefaultSubsets() {
        return readStringResource(StringIds.get_default_subsets);
    }

    /**
     * Returned exactly as stored, with no separator added or removed. isExpansionInAssets and
     * isExpansionPathPerKey are separate resources that this value is not combined with here.
     */
    public static String getExpansionBasePath() {
        return readStringResource(StringIds.get_expansion_base_path);
    }

    public static String getIntroAction() {
        return readStringResource(StringIds.get_intro_action);
    }

    public static String getIntroActionName() {
        return readStringResource(StringIds.get_intro_action);
    }

    public static String getIntroPageAction() {
        return readStringResource(StringIds.get_intro_action);
    }

    /**
     * Any int the resource holds is passed through, with no range check here.
     */
    public static int getPruneMode() {
        return readIntResource(IntegerIds.get_prune_mode);
    }

    public static String getSearchAction() {
        return readStringResource(StringIds.get_search_action);
    }

    public static String getShareAction() {
        return readStringResource(StringIds.get_share_action);
    }

    public static String getTutorialAction() {
        return readStringResource(StringIds.get_tutorial_action);
    }

    public static boolean isAutoBestEnabled() {
        return readBoolResource(BoolResIds.is_auto_best_enabled);
    }

    public static boolean isAutoPruneEnabled() {
        return readBoolResource(BoolResIds.is_auto_prune_enabled);
    }

    public static boolean isConfirmDeselectEnabled() {
        return readBoolResource(BoolResIds.is_confirm_deselect_enabled);
    }

    public static boolean isConfirmExit() {
        return readBoolResource(BoolResIds.is_confirm_exit);
    }

    public static boolean isConfirmRestart() {
        return readBoolResource(BoolResIds.is_confirm_restart);
    }

    public static boolean isConfirmUnselect() {
        return readBoolResource(BoolResIds.is_confirm_unselect);
    }

    public static boolean isConfirmationRequired() {
        return readBoolResource(BoolResIds.is_confirmation_required);
    }

    public static boolean isDarkTheme() {
        return readBoolResource(BoolResIds.is_dark_theme);
    }

    public static boolean isDetailEnabled() {
        return readBoolResource(BoolResIds.is_detail_enabled);
    }

    public static boolean isDirectOpenEnabled() {
        return readBoolResource(BoolResIds.is_direct_open_enabled);
    }

    public static boolean isDisclaimerEnabled() {
        return readBoolResource(BoolResIds.show_disclaimer);
    }

    public static boolean isDownloadsEnabled() {
        return readBoolResource(BoolResIds.is_downloads_enabled);
    }

    public static boolean isEntityAccessEnabled() {
        return readBoolResource(BoolResIds.is_entity_access_enabled);
    }

    public static boolean isEntityNameHtml() {
        return readBoolResource(BoolResIds.is_entity_name_html);
    }

    public static boolean isEntityPagerEnabled() {
        return readBoolResource(BoolResIds.is_entity_pager_enabled);
    }

    public static boolean isEntityTitleEnabled() {
        return readBoolResource(BoolResIds.is_entity_title_enabled);
    }

    public static boolean isExpansionInAssets() {
        return readBoolResource(BoolResIds.is_expansion_in_assets);
    }

    public static boolean isExpansionPathPerKey() {
        return readBoolResource(BoolResIds.is_expansion_path_per_key);
    }

    public static boolean isExpiryPromptEnabled() {
        return readBoolResource(BoolResIds.is_expiry_prompt_enabled);
    }

    public static boolean isExternalBrowserAllowed() {
        return readBoolResource(BoolResIds.is_external_browser_allowed);
    }

    public static boolean isExternalLinksEnabled() {
        return readBoolResource(BoolResIds.is_external_links_enabled);
    }

    /**
     * BaseApplication.isFactSheetsEnabled forwards to this. useEntityFactSheets and
     * useFeatureFactSheets are separate resources and do not affect it.
     */
    public static boolean isFactSheetEnabled() {
        return readBoolResource(BoolResIds.is_fact_sheet_enabled);
    }

    public static boolean isFilterTextEnabled() {
        return readBoolResource(BoolResIds.is_filter_text_enabled);
    }

    /**
     * This is not what BaseApplication.isFindBestEnabled returns: that method reads the selected
     * key's flag, so the two same-named checks can differ.
     */
    public static boolean isFindBestEnabled() {
        return readBoolResource(BoolResIds.is_find_best_enabled);
    }

    /**
     * isGridMode and useImageGrid read other resources; the three are independent of each other.
     */
    public static boolean isGridLayout() {
        return readBoolResource(BoolResIds.is_grid_layout);
    }

    public static boolean isGridMode() {
        return readBoolResource(BoolResIds.is_grid_mode);
    }

    public static boolean isHelpOnStartEnabled() {
        return readBoolResource(BoolResIds.is_help_on_start_enabled);
    }

    /**
     * Has the same name as a BaseApplication method, but that method reads the key's own flag
     * instead of this resource.
     */
    public static boolean isHistoryEnabled() {
        return readBoolResource(BoolResIds.is_history_enabled);
    }

    public static boolean isHomeEnabled() {
        return readBoolResource(BoolResIds.is_home_enabled);
    }

    public static boolean isIntroActionEnabled() {
        return readBoolResource(BoolResIds.show_intro);
    }

    public static boolean isIntroPageEnabled() {
        return readBoolResource(BoolResIds.show_intro);
    }

    /**
     * Separate from isWebJavaScriptEnabled and isWelcomeJavascriptEnabled, each of which is backed
     * by its own resource.
     */
    public static boolean isJavaScriptEnabled() {
        return readBoolResource(BoolResIds.is_java_script_enabled);
    }

    public static boolean isKeepSubsetsEnabled() {
        return readBoolResource(BoolResIds.is_keep_subsets_enabled);
    }

    public static boolean isMapEnabled() {
        return readBoolResource(BoolResIds.is_map_enabled);
    }

    public static boolean isNameFormattingEnabled() {
        return readBoolResource(BoolResIds.is_name_formatting_enabled);
    }

    /**
     * Independent of useInAppBrowser, openLinksExternally and isExternalBrowserAllowed; nothing
     * here keeps these link settings consistent with one another.
     */
    public static boolean isOpenUrlsInApp() {
        return readBoolResource(BoolResIds.is_open_urls_in_app);
    }

    public static boolean isOtherNameHtml() {
        return readBoolResource(BoolResIds.is_other_name_html);
    }

    public static boolean isOutdatedSessionCheckEnabled() {
        return readBoolResource(BoolResIds.is_outdated_session_check_enabled);
    }

    public static boolean isOutdatedSessionPromptEnabled() {
        return readBoolResource(BoolResIds.is_outdated_session_prompt_enabled);
    }

    /**
     * isPagingEnabled and isEntityPagerEnabled are different resources despite the similar names.
     */
    public static boolean isPagerEnabled() {
        return readBoolResource(BoolResIds.is_pager_enabled);
    }

    public static boolean isPagingEnabled() {
        return readBoolResource(BoolResIds.is_paging_enabled);
    }

    /**
     * BaseApplication.isPruneEnabled forwards to this. isAutoPruneEnabled, isPruneRequireAll,
     * isPruneSingleStates and getPruneMode are each read separately and not combined with it here.
     */
    public static boolean isPruneEnabled() {
        return readBoolResource(BoolResIds.is_prune_enabled);
    }

    public static boolean isPruneRequireAll() {
        return readBoolResource(BoolResIds.is_prune_require_all);
    }

    public static boolean isPruneSingleStates() {
        return readBoolResource(BoolResIds.is_prune_single_states);
    }

    public static boolean isRichText() {
        return readBoolResource(BoolResIds.is_rich_text);
    }

    public static boolean isSecondaryActionEnabled() {
        return readBoolResource(BoolResIds.is_secondary_action_enabled);
    }

    public static boolean isSessionExpiryEnabled() {
        return readBoolResource(BoolResIds.is_session_expiry_enabled);
    }

    public static boolean isSettingsEnabled() {
        return readBoolResource(BoolResIds.is_settings_enabled);
    }

    public static boolean isShowFindBestMessage() {
        return readBoolResource(BoolResIds.is_show_find_best_message);
    }

    public static boolean isShowKeyTitle() {
        return readBoolResource(BoolResIds.is_show_key_title);
    }

    public static boolean isShowPruneMessage() {
        return readBoolResource(BoolResIds.is_show_prune_message);
    }

    public static boolean isShowWarning() {
        return readBoolResource(BoolResIds.is_show_warning);
    }

    public static boolean isStringPrefixEnabled() {
        return readBoolResource(BoolResIds.is_string_prefix_enabled);
    }

    public static boolean isSubsetFilterEnabled() {
        return readBoolResource(BoolResIds.is_subset_filter_enabled);
    }

    public static boolean isSubsetsActionEnabled() {
        return readBoolResource(BoolResIds.is_subsets_action_enabled);
    }

    public static boolean isSubsetsEnabled() {
        return readBoolResource(BoolResIds.is_subsets_enabled);
    }

    public static boolean isSwipeEnabled() {
        return readBoolResource(BoolResIds.is_swipe_enabled);
    }

    public static boolean isWebJavaScriptEnabled() {
        return readBoolResource(BoolResIds.is_web_java_script_enabled);
    }

    public static boolean isWebZoomEnabled() {
        return readBoolResource(BoolResIds.is_web_zoom_enabled);
    }

    public static boolean isWelcomeEnabled() {
        return readBoolResource(BoolResIds.show_welcome);
    }

    public static boolean isWelcomeHardwareAccelerated() {
        return readBoolResource(BoolResIds.is_welcome_hardware_accelerated);
    }

    public static boolean isWelcomeJavascriptEnabled() {
        return readBoolResource(BoolResIds.is_welcome_javascript_enabled);
    }

    public static boolean isWelcomeRequired() {
        return readBoolResource(BoolResIds.show_welcome);
    }

    public static boolean isWelcomeZoomEnabled() {
        return readBoolResource(BoolResIds.is_welcome_zoom_enabled);
    }

    public static boolean openLinksExternally() {
        return readBoolResource(BoolResIds.open_links_externally);
    }

    public static boolean showDisclaimer() {
        return readBoolResource(BoolResIds.show_disclaimer);
    }

    public static boolean showEntityImages() {
        return readBoolResource(BoolResIds.show_entity_images);
    }

    /**
     * useEntityNameAsTitle reads another resource; the two are not linked.
     */
    public static boolean showEntityNameAsTitle() {
        return readBoolResource(BoolResIds.show_entity_name_as_title);
    }

    /**
     * Separate from isEntityTitleEnabled and isShowKeyTitle.
     */
    public static boolean showEntityTitle() {
        return readBoolResource(BoolResIds.show_entity_title);
    }

    public static boolean showGroups() {
        return readBoolResource(BoolResIds.show_groups);
    }

    public static boolean showIntro() {
        return readBoolResource(BoolResIds.show_intro);
    }

    public static boolean showRestrictedNotice() {
        return readBoolResource(BoolResIds.show_restricted_notice);
    }

    public static boolean showSplashScreen() {
        return readBoolResource(BoolResIds.show_splash_screen);
    }

    public static boolean showWelcome() {
        return readBoolResource(BoolResIds.show_welcome);
    }

    public static boolean showWhyDiscarded() {
        return readBoolResource(BoolResIds.show_why_discarded);
    }

    public static boolean useEntityFactSheets() {
        return readBoolResource(BoolResIds.use_entity_fact_sheets);
    }

    public static boolean useEntityNameAsTitle() {
        return readBoolResource(BoolResIds.use_entity_name_as_title);
    }

    public static boolean useFeatureFactSheets() {
        return readBoolResource(BoolResIds.use_feature_fact_sheets);
    }

    public static boolean useFitCenterThumbnails() {
        return readBoolResource(BoolResIds.use_fit_center_thumbnails);
    }

    public static boolean useGalleryFragment() {
        return readBoolResource(BoolResIds.use_gallery_fragment);
    }

    public static boolean useHardwareLayer() {
        return readBoolResource(BoolResIds.use_hardware_layer);
    }

    public static boolean useImageGrid() {
        return readBoolResource(BoolResIds.use_image_grid);
    }

    public static boolean useImageSlider() {
        return readBoolResource(BoolResIds.use_image_slider);
    }

    public static boolean useInAppBrowser() {
        return readBoolResource(BoolResIds.use_in_app_browser);
    }

    public static boolean useRootImages() {
        return readBoolResource(BoolResIds.use_root_images);
    }

    public static boolean useSharedContent() {
        return readBoolResource(BoolResIds.use_shared_content);
    }

    public static boolean useWebLauncher() {
        return readBoolResource(BoolResIds.use_web_launcher);
    }
}
