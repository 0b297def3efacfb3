/*
 * Search options read from app resources through ResourceReader, reached through a single lazily
 * created instance. Nothing is cached, so every getter rereads its resource on each call. The
 * presenter uses these values to choose the matching mode, the stop words and the minimum word
 * length.
 */
package app.search;

import app.core.BaseApplication;
import app.core.BoolResIds;
import app.core.DimenIds;
import app.core.LayoutIds;

import resources.ResourceReader;

public class SearchSettings {


    private static SearchSettings instance;

    private static SearchSettings getInstance() {
        if (instance == null) {
            instance = new SearchSettings();
        }
        return instance;
    }

    private boolean readBoolean(int id) {
        return ResourceReader.getBoolean(BaseApplication.getContext(), id);
    }

    private int readInt(int id) {
        return ResourceReader.getInteger(BaseApplication.getContext(), id);
    }

    private String[] readStringArray(int id) {
        return ResourceReader.getStringArray(BaseApplication.getContext(), id);
    }

    public static boolean isSearchEnabled() {
        return getInstance().readBoolean(BoolResIds.searchEnabled);
    }

    public static boolean isSearchHistoryEnabled() {
        return getInstance().readBoolean(BoolResIds.searchHistoryEnabled);
    }

    /**
     * Switches word matching between exact equality and mutual containment, and, when off, anchors
     * wildcard patterns with ^ and $.
     */
    public static boolean isSubstringMatchEnabled() {
        return getInstance().readBoolean(BoolResIds.searchSubstringMatch);
    }

    public static boolean isSearchRemainingItemsDefault() {
        return getInstance().readBoolean(BoolResIds.searchRemainingItemsDefault);
    }

    public static boolean isMatchAllWordsDefault() {
        return getInstance().readBoolean(BoolResIds.matchAllWordsDefault);
    }

    public static boolean isSortByResultCount() {
        return getInstance().readBoolean(BoolResIds.sortResultCountDefault);
    }

    public static boolean isHighlightQuery() {
        return getInstance().readBoolean(BoolResIds.highlightSearchQuery);
    }

    /**
     * The presenter treats words shorter than this as stop words.
     */
    public static int getMinWordLength() {
        return getInstance().readInt(DimenIds.searchMinWordLength);
    }

    public static int getMaxWordCount() {
        return getInstance().readInt(DimenIds.searchMaxWordCount);
    }


    /**
     * The presenter compares these ignoring case.
     */
    public static String[] getStopWords() {
        return getInstance().readStringArray(LayoutIds.searchStopWords);
    }
}
