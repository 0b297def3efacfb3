/*
 * Keyword search over the app's search index, in which each row pairs a dictionary word with an
 * encoded list of entity ids and hit counts. Binding a view loads every index row on an IO thread
 * into a volatile list. search then runs doSearch on a computation thread and passes the results
 * or the error to the view on the main thread. A search made before the load finishes sees an
 * empty list and finds nothing.
 */
package app.search;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.views.search.model.SearchMatch;
import com.belbeza.lucid.mobile.app.views.search.model.SearchQuery;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResults;
import com.belbeza.lucid.mobile.core.model.SearchIndex;

import app.core.BaseApplication;

import mvp.BasePresenter;
import mvp.BaseView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import multimap.Bag;
import multimap.HashBag;

import logging.Logger;

import mobile.util.StringUtils;

import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class SearchPresenter extends BasePresenter implements search.Presenter {

    /**
     * Written on the IO thread and read on the computation thread. The list is replaced whole
     * rather than changed in place, so a reader sees either the old list or the new complete one.
     */
    private volatile List searchIndexes = new ArrayList();

    private SearchResults doSearch(SearchQuery searchQuery) {

        Logger.d("doSearch: %s", searchQuery);
        // A single read of the field keeps the whole search on one list, even if a reload lands
        // midway.
        List currentIndexes = searchIndexes;

        List stopWords = new ArrayList();
        // Splitting on single spaces leaves empty words wherever spaces repeat; with a minimum
        // word length of 1 or more, isStopWord drops them.
        String[] searchWords = searchQuery.getQuery().toLowerCase().split(" ");

        // shuffle negated words to end
        if (searchQuery.getQuery().indexOf('-') != -1) {
            // Negated words must be handled after all others, because a negated word zeroes an
            // entity's total and a later positive word would add counts back. The wildcard flags
            // are set after this sort, so they line up with the reordered words.
            Arrays.sort(searchWords, SearchComparators.negatedWordsLastComparator());
        }

        boolean hasWildcard[] = new boolean[searchWords.length];

        int stopWordCount = 0;
        for (int i = 0; i < searchWords.length; i++) {

            String keyword = searchWords[i];

            // remove stop words
            if (isStopWord(keyword)) {
                // Stop words are blanked rather than removed, so positions in searchWords and
                // hasWildcard stay aligned; blank words are skipped in the matching loop.
                stopWords.add(keyword);
                searchWords[i] = "";
                stopWordCount++;
            } else {
                if (keyword.indexOf('*') != -1 || keyword.indexOf('?') != -1) {
                    hasWildcard[i] = true;
                }
            }
        }

        // hits keeps each entity's total under "_count", and hitsByWord keeps its counts per
        // matched dictionary word. matchedWords records which query words hit the entity; setCount
        // to 1 makes repeated matches of one word count once.
        Bag hits = new HashBag();
        Bag hitsByWord = new HashBag();
        Bag matchedWords = new HashBag();

        boolean substring = SearchSettings.isSubstringMatchEnabled();
        int negatedWordCount = 0;

        for (int i = 0; i < searchWords.length; i++) {

            String searchWord = searchWords[i];
            Logger.d("word: " + searchWord);

            if (!StringUtils.isBlankOrNull(searchWord)) {
                boolean isNegated = searchWord.startsWith("-");
                String pattern = null;

                if (isNegated) {
                    searchWord = searchWord.substring(1);
                    negatedWordCount++;
                }

                if (hasWildcard[i]) {
                    pattern = toRegexPattern(searchWord);
                    if (!substring) {
                        pattern = "^" + pattern + "$";
                    }
                    Logger.d("pattern: " + pattern);
                }

                int indexCount = currentIndexes.size();

                for (int j = 0; j < indexCount; j++) {
                    SearchIndex index = (SearchIndex) currentIndexes.get(j);
                    boolean wordMatches;
                    if (hasWildcard[i]) {
                        wordMatches = regexMatches(pattern, index.getWord());
                    } else {
                        wordMatches = wordMatches(searchWord, index.getWord());
                    }

                    if (wordMatches) {
                        List matches = SearchComparators.parseMatches(index.getMatches());

                        for (Iterator iterator = matches.iterator(); iterator.hasNext(); ) {
                            SearchMatch match = (SearchMatch) iterator.next();

                            // With remaining-items search on, entities the player state no longer
                            // retains are left out entirely.
                            if (searchQuery.getOptions().searchRemainingItems() && !isEntityAvailable(match.getEntityId())) {
                                Logger.d("skipping discarded entity: %d", new Object[] {
                                    match.getEntityId()
                                });
                                continue;
                            }

                            Integer entityId = match.getEntityId();
                            // A negated word's matches add nothing; they only reset the entity's
                            // total to 0.
                            if (isNegated) {
                                hits.setCount(entityId, "_count", 0);
                                continue;
                            }

                            // increment overall entity count
                            hits.addCount(entityId, "_count", match.getCount());

                            // increment entity term count
                            hitsByWord.addCount(match.getEntityId(), index.getWord(), match.getCount());

                            // increment entity matched word count
                            matchedWords.setCount(match.getEntityId(), searchWord, 1);
                        }

                        // if we've found a full word match so no need to continue looping unless matching substrings
                        if (!hasWildcard[i] && !substring) {
                            // In exact mode, scanning stops at the first matching index row for
                            // the word. Substring and wildcard modes go on through every row.
                            break;
                        }
                    }
                }
            }
        }

        // Stop words and negated words are not counted: "red -blue the leaf", with "the" as a stop
        // word, gives 4 - 1 - 1 = 2.
        int wordCount = (searchWords.length - stopWordCount) - negatedWordCount;
        Logger.d("termCount: " + wordCount);

        List results = new ArrayList();
        int fullHits = 0;

        for (Iterator iterator1 = hits.uniqueElements().iterator(); iterator1.hasNext(); ) {

            // With match-all on, an entity that hit fewer distinct query words than wordCount is
            // dropped. Otherwise partial matches stay in the results but are not counted as full
            // hits.
            int entityId = ((Integer) iterator1.next()).intValue();

            // exclude results without all hits
            if (matchedWords.sizeOf(entityId) < wordCount && searchQuery.getOptions().matchAllWords()) continue;

            if (matchedWords.sizeOf(entityId) >= wordCount) {
                Logger.v("fullMatch: " + entityId);
                fullHits++;
            }

            int count = hits.getCount(entityId, "_count");
            SearchResult result = new SearchResult(entityId, count);

            List<String> words = hitsByWord.sortedByCount(entityId, false);
            for (Iterator iterator3 = words.iterator(); iterator3.hasNext();) {

                String word = (String) iterator3.next();
                result.addTermCount(word, hitsByWord.getCount(entityId, word));
            }
            results.add(result);
        }
        // Sorts by relevance when result-count sorting is chosen, otherwise by ascending entity
        // id.
        Collections.sort(results, searchQuery.getOptions().sortResultCount() ? SearchComparators.resultComparator() : SearchComparators.entityIdComparator());
        return new SearchResults(searchQuery.getQuery(), wordCount, fullHits, results, stopWords);
    }

    private static DatabaseHelper getDatabaseHelper() {
        return BaseApplication.getInstance().getDatabaseHelper();
    }

    private List loadSearchIndexes() {
        List result = new ArrayList();
        try {
            result.addAll(getDatabaseHelper().getSearchIndexDao().getSearchIndices());
        } catch (SQLException ex) {
        }
        return result;
    }

    /**
     * '*' becomes a run of non-space characters, '?' at most one character, and anything else a
     * quoted literal. So "le?f*" matches "leaf", "lef" and "leafy", since String.matches needs the
     * whole dictionary word to match.
     */
    private String toRegexPattern(String shellWildcardPattern) {
        StringBuilder pattern = new StringBuilder();
        for (char c : shellWildcardPattern.toCharArray()) {
            if (c == '*') {
                pattern.append("[\\d\\S]*");
            } else if (c == '?') {
                pattern.append(".?");
            } else {
                pattern.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return pattern.toString();
    }

    private boolean isEntityAvailable(int itemId) {
        return BaseApplication.getInstance().getPlayerState().isRetainedEntity(itemId);
    }

    private List getSearchIndexes() {
        return loadSearchIndexes();
    }

    private void setSearchIndexes(List indexes) {
        searchIndexes = new ArrayList(indexes);
    }

    private SearchResults runSearch(SearchQuery query) {
        return doSearch(query);
    }

    private void showResults(SearchResults searchResults) {
        ((SearchResultsView) getView()).showResults(searchResults);
    }

    private void showError(Throwable throwable) {
        ((SearchResultsView) getView()).onError(throwable.getMessage(), throwable);
    }

    private void loadIndexes() {
        getDisposables().add(
                Single.fromCallable(this::getSearchIndexes)
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::setSearchIndexes));
    }

    private boolean regexMatches(String pattern, String input) {
        return (input != null) && input.matches(pattern);
    }

    /**
     * Exact mode needs equal strings. Substring mode accepts either word containing the other, so
     * "leaf" matches both "leaflet" and "lea".
     */
    private boolean wordMatches(String searchWord, String dictionaryWord) {
        if (!SearchSettings.isSubstringMatchEnabled()) {
            return dictionaryWord != null && dictionaryWord.equals(searchWord);
        }
        return (dictionaryWord != null && (searchWord.contains(dictionaryWord) || dictionaryWord.contains(searchWord)));
    }

    /**
     * A word is a stop word when it is shorter than the configured minimum or equals a listed stop
     * word, ignoring case.
     */
    private boolean isStopWord(String word) {
        if (word.length() < SearchSettings.getMinWordLength()) {
            return true;
        }
        String[] arrayOfString = SearchSettings.getStopWords();
        int j = arrayOfString.length;
        for (int i = 0; i < j; i++) {
            String stopWord = arrayOfString[i];
            if (stopWord.equalsIgnoreCase(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The indexes are reloaded each time a view is attached, and the list is replaced once the
     * load completes.
     */
    public void attachView(SearchResultsView view) {
        super.bindView(view);
        loadIndexes();
    }

    @Override
    public void bindView(BaseView searchView) {
        attachView((SearchResultsView) searchView);
    }

    @Override
    public void search(SearchQuery query) {
        // The view is told that loading has started before the search is queued. The subscription
        // joins the presenter's disposables.
        Logger.d("search: %s", query);
        ((SearchResultsView) getView()).onLoadingChanged(true);
        getDisposables().add(Single.just(query)
                .map(this::runSearch)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showResults, this::showError));
    }
}
