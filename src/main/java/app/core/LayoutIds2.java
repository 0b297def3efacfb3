/*
 * Holds two groups of int fields and declares no methods. The first group is 116 non-final fields
 * set from literals, laid out in one block per letter from A to Z. The second group is finals
 * copied from R.layout in the generated R class. Each R.layout value identifies a layout resource,
 * so callers can hand it to LayoutInflater.inflate or Activity.setContentView.
 */
package app.core;

import com.belbeza.lucid.mobile.R;

/**
 * Every member is static, so code reads the fields through the class name. Being abstract, the
 * class cannot be built with new, though a subclass could still be declared.
 */
public abstract class LayoutIds2
{
	/**
	 * Blocks A through L each hold five fields in the pattern layoutSmallX, layoutSmallX0,
	 * layoutSmallX1, layoutX and layoutX0. In each of those five columns the literal values rise
	 * from one letter to the next.
	 */
	public static int layoutSmallA = 2131492892;
	public static int layoutSmallA0 = 2131492975;
	public static int layoutSmallA1 = 2131493131;
	public static int layoutA = 2131492922;
	public static int layoutA0 = 2131493008;

	public static int layoutSmallB = 2131492894;
	public static int layoutSmallB0 = 2131492976;
	public static int layoutSmallB1 = 2131493132;
	public static int layoutB = 2131492923;
	public static int layoutB0 = 2131493009;

	public static int layoutSmallC = 2131492895;
	public static int layoutSmallC0 = 2131492979;
	public static int layoutSmallC1 = 2131493141;
	public static int layoutC = 2131492924;
	public static int layoutC0 = 2131493010;

	public static int layoutSmallD = 2131492896;
	public static int layoutSmallD0 = 2131492980;
	public static int layoutSmallD1 = 2131493142;
	public static int layoutD = 2131492925;
	public static int layoutD0 = 2131493011;

	public static int layoutSmallE = 2131492898;
	public static int layoutSmallE0 = 2131492985;
	public static int layoutSmallE1 = 2131493143;
	public static int layoutE = 2131492926;
	public static int layoutE0 = 2131493012;

	public static int layoutSmallF = 2131492899;
	public static int layoutSmallF0 = 2131492986;
	public static int layoutSmallF1 = 2131493144;
	public static int layoutF = 2131492927;
	public static int layoutF0 = 2131493014;

	public static int layoutSmallG = 2131492900;
	public static int layoutSmallG0 = 2131492987;
	public static int layoutSmallG1 = 2131493145;
	public static int layoutG = 2131492928;
	public static int layoutG0 = 2131493015;

	public static int layoutSmallH = 2131492901;
	public static int layoutSmallH0 = 2131492988;
	public static int layoutSmallH1 = 2131493146;
	public static int layoutH = 2131492929;
	public static int layoutH0 = 2131493016;

	public static int layoutSmallI = 2131492902;
	public static int layoutSmallI0 = 2131492989;
	public static int layoutSmallI1 = 2131493147;
	public static int layoutI = 2131492951;
	public static int layoutI0 = 2131493017;

	public static int layoutSmallJ = 2131492903;
	public static int layoutSmallJ0 = 2131492990;
	public static int layoutSmallJ1 = 2131493150;
	public static int layoutJ = 2131492952;
	public static int layoutJ0 = 2131493018;

	public static int layoutSmallK = 2131492904;
	public static int layoutSmallK0 = 2131492991;
	public static int layoutSmallK1 = 2131493151;
	public static int layoutK = 2131492953;
	public static int layoutK0 = 2131493019;

	public static int layoutSmallL = 2131492905;
	public static int layoutSmallL0 = 2131492992;
	public static int layoutSmallL1 = 2131493155;
	public static int layoutL = 2131492955;
	public static int layoutL0 = 2131493021;

	public static int layoutSmallM = 2131492906;
	public static int layoutSmallM0 = 2131492993;
	/**
	 * From M on each block has four fields, with no layoutSmallX1, so code naming such a field for
	 * letters M to Z will not compile.
	 */
	public static int layoutM = 2131492956;
	public static int layoutM0 = 2131493022;

	public static int layoutSmallN = 2131492907;
	public static int layoutSmallN0 = 2131492994;
	public static int layoutN = 2131492957;
	public static int layoutN0 = 2131493023;

	public static int layoutSmallO = 2131492908;
	public static int layoutSmallO0 = 2131492995;
	public static int layoutO = 2131492958;
	public static int layoutO0 = 2131493024;

	public static int layoutSmallP = 2131492909;
	public static int layoutSmallP0 = 2131492996;
	public static int layoutP = 2131492959;
	public static int layoutP0 = 2131493025;

	public static int layoutSmallQ = 2131492910;
	public static int layoutSmallQ0 = 2131492997;
	public static int layoutQ = 2131492960;
	public static int layoutQ0 = 2131493026;

	public static int layoutSmallR = 2131492912;
	public static int layoutSmallR0 = 2131492998;
	public static int layoutR = 2131492961;
	public static int layoutR0 = 2131493031;

	public static int layoutSmallS = 2131492913;
	public static int layoutSmallS0 = 2131492999;
	public static int layoutS = 2131492962;
	public static int layoutS0 = 2131493074;

	public static int layoutSmallT = 2131492914;
	public static int layoutSmallT0 = 2131493000;
	public static int layoutT = 2131492963;
	public static int layoutT0 = 2131493075;

	public static int layoutSmallU = 2131492915;
	public static int layoutSmallU0 = 2131493001;
	public static int layoutU = 2131492964;
	public static int layoutU0 = 2131493076;

	public static int layoutSmallV = 2131492916;
	public static int layoutSmallV0 = 2131493003;
	public static int layoutV = 2131492965;
	public static int layoutV0 = 2131493077;

	public static int layoutSmallW = 2131492917;
	public static int layoutSmallW0 = 2131493004;
	public static int layoutW = 2131492968;
	public static int layoutW0 = 2131493078;

	public static int layoutSmallX = 2131492918;
	public static int layoutSmallX0 = 2131493005;
	public static int layoutX = 2131492970;
	public static int layoutX0 = 2131493128;

	public static int layoutSmallY = 2131492920;
	public static int layoutSmallY0 = 2131493006;
	public static int layoutY = 2131492973;
	public static int layoutY0 = 2131493129;

	public static int layoutSmallZ = 2131492921;
	public static int layoutSmallZ0 = 2131493007;
	public static int layoutZ = 2131492974;
	public static int layoutZ0 = 2131493130;

    // Readable names, with values from the aapt-made R.
    public static final int FRAGMENT_SUBMISSIONS_LIST = R.layout.fragment_submissions_list;
    /**
     * From here each field is final and set from an R.layout field. If that R field is a
     * compile-time constant, this one is too, and javac copies its number into every class that
     * reads it, so those callers must be recompiled when R changes. If it is not a constant, the
     * value is read when LayoutIds2 is first initialized.
     */
    public static final int SUBMISSION_LIST_ITEM = R.layout.submission_list_item;
    public static final int actionSheetLayout = R.layout.action_sheet_layout;
    public static final int activityDifferences = R.layout.activity_differences;
    /**
     * The Java name only loosely follows the R name: activityMain reads R.layout.activity_main,
     * while main_screen further down reads the separate R.layout.main_screen.
     */
    public static final int activityMain = R.layout.activity_main;
    public static final int activity_container = R.layout.activity_container;
    public static final int activity_init = R.layout.activity_init;
    public static final int buttonImageLayout = R.layout.button_image_layout;
    public static final int buttonPanel = R.layout.button_panel;
    public static final int button_frame2 = R.layout.button_frame2;
    public static final int card_item = R.layout.card_item;
    public static final int card_with_icons = R.layout.card_with_icons;
    public static final int commentsItemLayout = R.layout.comments_item_layout;
    public static final int constraintControlsLayout = R.layout.constraint_controls_layout;
    public static final int constraint_fragment = R.layout.constraint_fragment;
    public static final int coordinatorIncludeLayout = R.layout.coordinator_include_layout;
    public static final int coordinatorList = R.layout.coordinator_list;
    public static final int coordinatorToolbarAltLayout = R.layout.coordinator_toolbar_alt_layout;
    public static final int coordinatorToolbarLayout = R.layout.coordinator_toolbar_layout;
    public static final int coordinatorToolbarLayout2 = R.layout.coordinator_toolbar_layout2;
    public static final int coordinatorToolbarThirdLayout = R.layout.coordinator_toolbar_third_layout;
    public static final int cropImageLayout = R.layout.crop_image_layout;
    public static final int detailScreen = R.layout.detail_screen;
    public static final int dialogCheckbox = R.layout.dialog_checkbox;
    public static final int dialogInput = R.layout.dialog_input;
    public static final int dialogMessages = R.layout.dialog_messages;
    public static final int dialogNotice = R.layout.dialog_notice;
    public static final int dropdownItem = R.layout.dropdown_item;
    public static final int emptyItemLayout = R.layout.empty_item_layout;
    public static final int featureItemLayout = R.layout.feature_item_layout;
    /**
     * fragmentHost and fragment_host below both read R.layout.fragment_host, so they always hold
     * the same value and either can stand in for the other.
     */
    public static final int fragmentHost = R.layout.fragment_host;
    public static final int fragmentLayout = R.layout.fragment_layout;
    public static final int fragment_host = R.layout.fragment_host;
    public static final int fragment_screen = R.layout.fragment_screen;
    public static final int frameRecycler = R.layout.frame_recycler;
    public static final int frameText = R.layout.frame_text;
    public static final int frameTextLayout = R.layout.frame_text_layout;
    public static final int frameTwoTextLayout = R.layout.frame_two_text_layout;
    /**
     * full_screen_image_gallery and the _transparent field after it read two separate R.layout
     * fields, each naming its own layout.
     */
    public static final int full_screen_image_gallery = R.layout.full_screen_image_gallery;
    public static final int full_screen_image_gallery_transparent = R.layout.full_screen_image_gallery_transparent;
    public static final int galleryPageLayout = R.layout.gallery_page_layout;
    public static final int grid_item2 = R.layout.grid_item2;
    public static final int groupingItemLayout = R.layout.grouping_item_layout;
    /**
     * historyItem and historyItemLayout read different fields, R.layout.history_item and
     * R.layout.history_item_layout, so they are not interchangeable.
     */
    public static final int historyItem = R.layout.history_item;
    public static final int historyItemLayout = R.layout.history_item_layout;
    public static final int iconGridLayout = R.layout.icon_grid_layout;
    public static final int iconLabelLayout = R.layout.icon_label_layout;
    public static final int icon_text = R.layout.icon_text;
    public static final int imageCardLayout = R.layout.image_card_layout;
    public static final int imageFrame = R.layout.image_frame;
    public static final int imageTextItem = R.layout.image_text_item;
    public static final int imageTextRow = R.layout.image_text_row;
    /**
     * Reads the same R field as imageTextItem above, so one value is held under two names.
     */
    public static final int image_text_item = R.layout.image_text_item;
    public static final int inputForm = R.layout.input_form;
    public static final int inputItemLayout = R.layout.input_item_layout;
    public static final int itemDifferenceEntity = R.layout.item_difference_entity;
    public static final int item_card2 = R.layout.item_card2;
    public static final int labelLayout = R.layout.label_layout;
    public static final int linearRecycler = R.layout.linear_recycler;
    public static final int linearTextPairLayout = R.layout.linear_text_pair_layout;
    public static final int listLayout = R.layout.list_layout;
    public static final int main_screen = R.layout.main_screen;
    public static final int menuActionItem = R.layout.menu_action_item;
    public static final int menuButtonItem = R.layout.menu_button_item;
    public static final int menuHeaderItem = R.layout.menu_header_item;
    public static final int menuLinkItem = R.layout.menu_link_item;
    public static final int menuToggleItem = R.layout.menu_toggle_item;
    public static final int numeric_input_dialog = R.layout.numeric_input_dialog;
    public static final int pageItem = R.layout.page_item;
    public static final int pagerLayout = R.layout.pager_layout;
    public static final int plainRecycler = R.layout.plain_recycler;
    public static final int profileCard = R.layout.profile_card;
    public static final int recyclerLayout = R.layout.recycler_layout;
    /**
     * recycler_list, recycler_panel and recyclerLayout above each read their own R.layout field,
     * so swapping one for another inflates a different layout.
     */
    public static final int recycler_list = R.layout.recycler_list;
    public static final int recycler_panel = R.layout.recycler_panel;
    public static final int relativeSwitchLayout = R.layout.relative_switch_layout;
    public static final int relativeTextLayout = R.layout.relative_text_layout;
    public static final int relative_header = R.layout.relative_header;
    public static final int screenBottomBar = R.layout.screen_bottom_bar;
    public static final int scrollWebLayout = R.layout.scroll_web_layout;
    public static final int searchBar = R.layout.search_bar;
    public static final int stateItemLayout = R.layout.state_item_layout;
    public static final int switchRow = R.layout.switch_row;
    public static final int tabbed_list = R.layout.tabbed_list;
    public static final int text_input_form = R.layout.text_input_form;
    public static final int threeText = R.layout.three_text;
    public static final int toolbarContainer = R.layout.toolbar_container;
    public static final int toolbarFrame = R.layout.toolbar_frame;
    public static final int toolbarLayout = R.layout.toolbar_layout;
    public static final int toolbar_row2 = R.layout.toolbar_row2;
    public static final int toolbar_web_view = R.layout.toolbar_web_view;
    public static final int webViewLayout = R.layout.web_view_layout;
    public static final int web_screen = R.layout.web_screen;
    public static final int web_view_panel = R.layout.web_view_panel;
    public static final int webview2 = R.layout.webview2;
    /**
     * These two follow webview2 instead of sitting in the list's alphabetical order. A field's
     * position here has no effect on its value, because each final reads a field of the separate R
     * class.
     */
    public static final int activity_intro_content = R.layout.activity_intro_content;
    public static final int activityEntityPager = R.layout.activity_entity_pager;
}
