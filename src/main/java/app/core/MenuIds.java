/*
 * Holds two non-final int fields set from literals, followed by finals copied from R.menu in the
 * generated R class. Each of those finals names a menu resource that callers can pass to
 * MenuInflater.inflate.
 */
package app.core;

import com.belbeza.lucid.mobile.R;

public abstract class MenuIds
{
	/**
	 * Both literal fields can be reassigned by any class; unlike the finals below, they are never
	 * compile-time constants, so they are read at run time.
	 */
	public static int menuSmallA = 2131755010;
	public static int menuSmallB = 2131755011;

    // Readable names, with values from the aapt-made R.
    public static final int available = R.menu.available;
    /**
     * Each R.menu value identifies one menu resource; to fill an options or popup menu, a caller
     * passes it to MenuInflater.inflate together with the Menu.
     */
    public static final int discarded = R.menu.discarded;
    public static final int entity = R.menu.entity;
    public static final int entityDescription = R.menu.entity_description;
    public static final int entityLinks = R.menu.entity_links;
    public static final int entityReport = R.menu.entity_report;
    public static final int entitySearch = R.menu.entity_search;
    public static final int entityShare = R.menu.entity_share;
    /**
     * entity_detail and its four suffixed neighbours read five separate R.menu fields, so each
     * names its own menu resource.
     */
    public static final int entity_detail = R.menu.entity_detail;
    public static final int entity_detail_online = R.menu.entity_detail_online;
    public static final int entity_detail_share = R.menu.entity_detail_share;
    public static final int entity_detail_url = R.menu.entity_detail_url;
    public static final int entity_detail_words = R.menu.entity_detail_words;
    public static final int factsheets = R.menu.factsheets;
    public static final int history = R.menu.history;
    public static final int image_crop = R.menu.image_crop;
    /**
     * menu_history reads R.menu.menu_history, a different field from the R.menu.history behind
     * history above.
     */
    public static final int menu_history = R.menu.menu_history;
    public static final int menu_post_actions = R.menu.menu_post_actions;
    public static final int menu_remaining = R.menu.menu_remaining;
    public static final int menu_search = R.menu.menu_search;
    public static final int menu_selection = R.menu.menu_selection;
    public static final int menu_selections = R.menu.menu_selections;
    public static final int submissionMenu = R.menu.submission_menu;
}
