/*
 * Holds resource ids, mostly of layouts, as int fields: five numbered non-final fields with
 * literal values, plus final fields read from R. AppConfig.getPresetNames passes layoutSecondary
 * to getStringArray, so that literal must name a string-array resource despite the field's prefix.
 * Among the R-based fields, searchStopWords is an array resource rather than a layout.
 */
package app.core;

import com.belbeza.lucid.mobile.R;

public abstract class LayoutIds {

    /**
     * The literal ids are independent of R, so rebuilding resources does not update them. Being
     * non-final, they can also be overwritten at run time.
     */
    public static int layoutPrimary = 2130903040;

    /**
     * Read by AppConfig.getPresetNames as a string array rather than inflated, so changing this
     * value changes the preset names that method returns.
     */
    public static int layoutSecondary = 2130903042;

    public static int layoutTertiary = 2130903043;

    public static int layoutQuaternary = 2130903044;

    public static int layoutQuinary = 2130903048;

    // Readable names, with values from the aapt-made R.
    public static final int ACTION_ITEM = R.layout.action_item;
    /**
     * The names mix upper snake case, lower snake case and camel case. Each field is tied to the R
     * entry on its right, so a rename must be made together with its callers.
     */
    public static final int ACTIVITY_DOWNLOADS = R.layout.activity_downloads;
    public static final int FEATURE_ITEM = R.layout.feature_item;
    public static final int HEADER_ITEM = R.layout.header_item;
    public static final int IMAGE_PAGER_FRAGMENT = R.layout.image_pager_fragment;
    public static final int MENU_ACTION_ITEM = R.layout.menu_action_item;
    public static final int MENU_BUTTON_ITEM = R.layout.menu_button_item;
    public static final int MENU_FRAGMENT = R.layout.menu_fragment;
    public static final int MENU_HEADER_ITEM = R.layout.menu_header_item;
    public static final int MENU_LINK_ITEM = R.layout.menu_link_item;
    public static final int MENU_TOGGLE_ITEM = R.layout.menu_toggle_item;
    public static final int STATE_ACTIVITY = R.layout.state_activity;
    public static final int STATE_PAGER_ACTIVITY = R.layout.state_pager_activity;
    public static final int TOGGLE_ITEM = R.layout.toggle_item;
    /**
     * Camel-case fields such as activityContent map to snake-case layout names like
     * activity_content, while the snake-case fields keep the layout name exactly.
     */
    public static final int activityContent = R.layout.activity_content;
    public static final int activity_differences = R.layout.activity_differences;
    public static final int activity_history = R.layout.activity_history;
    public static final int activity_main = R.layout.activity_main;
    public static final int appBar = R.layout.app_bar;
    public static final int availableFragment = R.layout.available_fragment;
    public static final int bottomSheetLayout = R.layout.bottom_sheet_layout;
    public static final int constraintImage = R.layout.constraint_image;
    public static final int detailRow = R.layout.detail_row;
    public static final int emptyItem = R.layout.empty_item;
    public static final int entityItem = R.layout.entity_item;
    /**
     * entity_grid_item, entity_list_item and entity_list_item_alt are separate layouts; nothing in
     * this class chooses between them.
     */
    public static final int entity_grid_item = R.layout.entity_grid_item;
    public static final int entity_list_item = R.layout.entity_list_item;
    public static final int entity_list_item_alt = R.layout.entity_list_item_alt;
    public static final int feedbackLayout = R.layout.feedback_layout;
    public static final int footerLayout = R.layout.footer_layout;
    public static final int footerRemainingLayout = R.layout.footer_remaining_layout;
    public static final int fragmentState = R.layout.fragment_state;
    public static final int fragment_discarded = R.layout.fragment_discarded;
    public static final int fragment_entity = R.layout.fragment_entity;
    public static final int fragment_feature = R.layout.fragment_feature;
    public static final int fragment_remaining = R.layout.fragment_remaining;
    public static final int fragment_selections = R.layout.fragment_selections;
    public static final int groupItem = R.layout.group_item;
    public static final int group_list_item = R.layout.group_list_item;
    public static final int group_list_item_alt = R.layout.group_list_item_alt;
    public static final int headerLayout = R.layout.header_layout;
    public static final int historyItem = R.layout.history_item;
    public static final int imageGridLayout = R.layout.image_grid_layout;
    public static final int itemLayout = R.layout.item_layout;
    public static final int item_comments = R.layout.item_comments;
    public static final int item_empty = R.layout.item_empty;
    public static final int item_feature = R.layout.item_feature;
    public static final int item_grouping = R.layout.item_grouping;
    public static final int item_history = R.layout.item_history;
    public static final int item_input = R.layout.item_input;
    public static final int item_state = R.layout.item_state;
    public static final int listToolbar = R.layout.list_toolbar;
    public static final int list_footer = R.layout.list_footer;
    public static final int list_item_dropdown = R.layout.list_item_dropdown;
    public static final int list_item_session = R.layout.list_item_session;
    public static final int main = R.layout.main;
    public static final int mainList = R.layout.main_list;
    public static final int parentItem = R.layout.parent_item;
    public static final int placeholderItem = R.layout.placeholder_item;
    public static final int recycler = R.layout.recycler;
    public static final int resultItem = R.layout.result_item;
    public static final int resultItemLayout = R.layout.result_item_layout;
    public static final int scrollWeb = R.layout.scroll_web;
    /**
     * The only R.array entry in this class; load it as an array, such as with getStringArray, not
     * through a layout inflater.
     */
    public static final int searchStopWords = R.array.search_stop_words;
    public static final int selectionLayout = R.layout.selection_layout;
    /**
     * These two come from this app's own R.layout, not from the platform's android.R.layout
     * entries with similar names.
     */
    public static final int simple_spinner_dropdown_item = R.layout.simple_spinner_dropdown_item;
    public static final int simple_spinner_item = R.layout.simple_spinner_item;
    public static final int subsetLayout = R.layout.subset_layout;
    public static final int summary = R.layout.summary;
    public static final int toolbarFrame = R.layout.toolbar_frame;
    public static final int webContent = R.layout.web_content;
    public static final int webScroll = R.layout.web_scroll;
}
