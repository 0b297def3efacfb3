/*
 * Shows search results as a paged list with up to three kinds of row: a header with the query,
 * skipped words and total count when the query is non-empty, then result rows, then one load-more
 * row while some results are still hidden. setSearchResults stores the query and words, copies the
 * results and shows the first page; loadMore widens the page, and clearResults empties everything.
 * Because the header takes position 0, every row position is shifted by one whenever a query is
 * set. Clicks on result rows and on the load-more row all go to the single MenuItemListener.
 */
package com.belbeza.lucid.mobile.app.views.search.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResults;
import com.belbeza.lucid.mobile.core.model.Entity;

import listener.MenuItemListener;

import com.bumptech.glide.request.RequestOptions;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.core.App;
import app.core.AppConfig;
import com.belbeza.lucid.mobile.R;

import util.PathUtils;
import util.PermissionUtils;
import util.TextFormatter;

import util.ScoreRangePair;

import mobile.util.CollectionUtils;
import mobile.util.StringUtils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import logging.Logger;

import images.ImageLoader;

import viewholder.LoadMoreViewHolder;

import data.DataAdapter;

public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements DataAdapter<SearchResult>
{
  /**
   * onBindViewHolder and onCreateViewHolder switch on the literal values 0 to 3, so these codes
   * must stay in step with those cases.
   */
  private final int viewTypeHeader     = 0;
  private final int viewTypeFooter     = 1;
  private final int viewTypeItem       = 2;
  private final int viewTypeLoadMore  = 3;

  private final Context context;
  private final com.bumptech.glide.RequestManager glideManager;
  private final LayoutInflater inflater;

  private String query;
  private List<String> skippedWords;
  private List<SearchResult> results = new ArrayList<>();

  private MenuItemListener clickListener;

  /**
   * Built once in the constructor from the square_thumbnails flag and reused for every thumbnail
   * load.
   */
  private final RequestOptions requestOptions;

  private final int PAGE_SIZE = 50;
  /**
   * Number of results shown as rows; setResults and loadMore keep it between 0 and results.size(),
   * and reset sets it back to 0.
   */
  private int displayCount = 0;

  /**
   * 0 shows the results, 1 shows the past queries from the history source, one row each.
   */
  private int viewMode = 0;
  private final int viewTypeHistory = 4;
  private app.ui.data.DataSource resultsDataSource;
  private app.ui.data.DataSource historyDataSource;

  public SearchResultsAdapter(final Context context, final com.bumptech.glide.RequestManager glideManager) {
    this.context = context;
    this.glideManager = glideManager;

    this.inflater = LayoutInflater.from(context);

    // Only the non-square branch also passes the thumbnail_corner_radius dimension, in pixels.
    RequestOptions requestOptions;
    if (PermissionUtils.getBoolean(R.bool.square_thumbnails)) {
      requestOptions = new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop());
    }
    else {
      requestOptions = new RequestOptions().transform(
          new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
          new RoundedCorners(PermissionUtils.getDimensionPixelSize(R.dimen.thumbnail_corner_radius)));
    }
    this.requestOptions = requestOptions;
  }

  private void bindHeaderViewHolder(HeaderViewHolder holder, int position) {
    Logger.log("bindHeaderViewHolder: %d", position);

    holder.searchTerm.setText(PermissionUtils.getString(R.string.search_term_format, query));

    // Holders are recycled, so the skipped-words line is hidden explicitly when there are none.
    if (CollectionUtils.isNotEmpty(skippedWords)) {
      final String skipped = TextUtils.join(", ", skippedWords);
      holder.skippedWords.setText(PermissionUtils.getString(R.string.skipped_words_format, skipped));
      holder.skippedWords.setVisibility(View.VISIBLE);
    }
    else {
      holder.skippedWords.setVisibility(View.GONE);
    }

    // The count is the full number of results, not just the page currently shown.
    final int count = getDataCount();
    final String resultsCount = PermissionUtils.getQuantityString(R.plurals.search_results_count, count, count);
    holder.resultsCount.setText(resultsCount);
  }

  private void bindResultItemViewHolder(ResultItemViewHolder holder, int position) {
    Logger.log("bindResultItemViewHolder: %d", position);

    // Drops the header's slot so that position indexes the results; for example, with a query,
    // adapter position 1 is result 0.
    if (hasQuery()) {
      position--;
    }

    final SearchResult item = getDataItemAt(position);
    final Entity next = getEntity2(item.getEntityId());

    // The id and item-type tags travel with the row view, which is the view onItemViewClicked
    // hands to the click listener.
    holder.itemView.setTag(R.id.tag_item_id, next.getId());
    holder.itemView.setTag(R.id.tag_item_type, (byte) 3);

    // Numbering is one-based, so result 0 is shown as "1. ".
    final String ordinal = String.format("%d. ", position + 1);
    CharSequence itemName = next.getName();

    // A formatted name is parsed as HTML and takes priority. Otherwise the plain name is
    // reformatted only when AppConfig enables it, and is shown unchanged if not.
    if (StringUtils.hasContent(next.getFormattedName())) {
      itemName = Html.fromHtml(next.getFormattedName());
    }
    else {
      if (AppConfig.isNameFormattingEnabled()) {
        itemName = TextFormatter.formatName(next.getName());
      }
    }

    holder.itemName.setText(TextUtils.concat(ordinal, itemName));

    StringBuilder matches = new StringBuilder();
    // Builds a comma-separated list of each term with its count; for example, pairs (leaf, 2) and
    // (red, 1) give "leaf (2), red (1)".
    for (ScoreRangePair count : item.getTermCounts()) {
      if (matches.length() > 0) {
        matches.append(", ");
      }

      matches.append(count.first);
      matches.append(String.format(" (%d)", count.second));
    }

    String labelMatches = PermissionUtils.getQuantityString(R.plurals.search_match_count,
        item.getCount(), item.getCount());

    // Appends the term list after the plural match-count text, separated by "; ".
    labelMatches = String.format(labelMatches + "; %s", matches.toString());

    holder.matchCount.setText(labelMatches);

    int visibility = View.GONE;
    if (next.getHasThumbnail()) {
      final String thumbnail = PathUtils.getMediaPath(next.getThumbnailPath());
      ImageLoader.loadImage(this.glideManager,
          holder.imageView, thumbnail, requestOptions);

      visibility = View.VISIBLE;
    }
    else {
      // Without clearing, a recycled holder would keep showing the previous row's thumbnail.
      ImageLoader.clearImage(this.glideManager, holder.imageView);
    }

    holder.imageLayout.setVisibility(visibility);
  }

  /**
   * updateUi chooses whether the list is told to redraw after the state is emptied.
   */
  private void reset(final boolean updateUi) {
    this.query = null;
    this.skippedWords = null;
    this.results.clear();

    this.displayCount = 0;

    if (updateUi) {
      notifyDataSetChanged();
    }
  }

  private HeaderViewHolder createHeaderViewHolder(ViewGroup parent, @LayoutRes int layoutId)
  {
    final View v = inflater.inflate(layoutId, parent, false);

    return new HeaderViewHolder(v);
  }

  private ResultItemViewHolder createResultItemViewHolder(ViewGroup parent, @LayoutRes int layoutId)
  {
    final View v = inflater.inflate(layoutId, parent, false);

    final ResultItemViewHolder holder = new ResultItemViewHolder(v);

    // The listener is attached once when the holder is created, not on every bind, and forwards
    // the clicked row view.
    holder.itemView.setOnClickListener(view -> onItemViewClicked(view));

    return holder;
  }

  private LoadMoreViewHolder createLoadMoreViewHolder(ViewGroup parent, @LayoutRes int layoutId)
  {
    final View v = inflater.inflate(layoutId, parent, false);

    final LoadMoreViewHolder holder = new LoadMoreViewHolder(v);

    holder.itemView.setOnClickListener(view -> onItemViewClicked(view));

    return holder;
  }

  /**
   * Returns null when the DAO throws SQLException, because the exception is swallowed.
   */
  private Entity getEntity2(final int entityId) {
    Entity item = null;

    try {
      item = getDatabaseHelper()
          .getEntityDao()
          .getEntity(entityId);
    } catch (SQLException ignored) {
    }

    return item;
  }

  private DatabaseHelper getDatabaseHelper() {
    return App.getInstance().getDatabaseHelper();
  }

  private boolean hasQuery() {
    return StringUtils.hasContent(query);
  }

  private void onItemViewClicked(final View view) {
    if (clickListener != null) {
      clickListener.onViewClicked(view);
    }
  }

  /**
   * Copies into the adapter's own list, then shows the first page; for example, 30 results give
   * displayCount 30, and 120 give 50.
   */
  private void setResults(final List<SearchResult> results) {
    this.results.clear();
    this.results.addAll(results);

    final int count = getDataCount();
    this.displayCount = count < PAGE_SIZE ? count : PAGE_SIZE;

    notifyDataSetChanged();
  }

  public void clearResults() {
    reset(true);
  }

  @Override
  public SearchResult getDataItemAt(int position) {
    return position >= 0 && position < results.size()
        ? results.get(position) : null;
  }

  public void setClickListener(final MenuItemListener clickListener) {
    this.clickListener = clickListener;
  }

  public void setResultsDataSource(final app.ui.data.DataSource dataSource) {
    this.resultsDataSource = dataSource;
  }

  public void setHistoryDataSource(final app.ui.data.DataSource dataSource) {
    this.historyDataSource = dataSource;
  }

  public int getViewMode() {
    return viewMode;
  }

  public void setViewMode(final int viewMode) {
    this.viewMode = viewMode;
  }

  private int getHistoryCount() {
    return historyDataSource != null ? historyDataSource.getDataCount() : 0;
  }

  public void loadMore() {
    final int total = getDataCount();
    // Adds one page but never goes past the total; with 120 results, displayCount goes 50, then
    // 100, then 120.
    displayCount = displayCount + PAGE_SIZE < total ? displayCount + PAGE_SIZE : total;

    notifyDataSetChanged();
  }

  public void setSearchResults(final SearchResults searchResults) {
    // The query and skipped words are stored before setResults, because its notifyDataSetChanged
    // rebinds the header from them.
    this.query = searchResults.getQuery();
    this.skippedWords = searchResults.getSkippedWords();

    setResults(searchResults.getResults());
  }

  @Override
  public int getDataCount() {
    return this.results != null ? this.results.size() : 0;
  }

  @Override
  public int getItemCount() {
    if (viewMode == 1) {
      return getHistoryCount();
    }
    final int count = getDataCount();

    // The rows are the header when there is a query, then the shown results, plus one load-more
    // row while displayCount is below the total. For example, a query with 120 results and
    // displayCount 50 gives 1 + 50 + 1 = 52 rows. A query with no results gives only the header.
    int items = hasQuery() ? 1 : 0;  // Header item
    if (count > 0) {
      items += displayCount < count
          ? displayCount + 1  // loadMore item
          : count;
    }

    return items;
  }

  @Override
  public int getItemViewType(int position) {
    if (viewMode == 1) {
      return viewTypeHistory;
    }
    final int count = getDataCount();

    final boolean hasHeaderPosition = hasQuery();
    if (position == 0 && hasHeaderPosition) {
      return viewTypeHeader;
    }

    // Once the header slot is removed, indexes below displayCount are results and the index equal
    // to displayCount is the load-more row; for example, with a header and displayCount 50,
    // position 51 maps to 50 and gets viewTypeLoadMore.
    if (hasHeaderPosition) {
      position = position - 1;
    }

    if (position >= count) {
      throw new IllegalArgumentException();
    }

    return position < displayCount
        ? viewTypeItem
        : viewTypeLoadMore;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) == viewTypeHistory) {
      ((TextView) holder.itemView).setText(String.valueOf(historyDataSource.getDataItemAt(position)));
      holder.itemView.setTag(R.id.positionTag, position);
      return;
    }
    // Only header and result rows are filled here. Case 1 does nothing and viewTypeLoadMore has no
    // case, so those rows keep whatever their holder set when it was created.
    switch (getItemViewType(position)) {
      case 0:
        bindHeaderViewHolder((HeaderViewHolder) holder, position);
      break;

      case 1: break;

      case 2:
        bindResultItemViewHolder((ResultItemViewHolder) holder, position);
      break;
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;

    switch (viewType) {
      case viewTypeHistory:
        holder = new RecyclerView.ViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false)) { };
        holder.itemView.setOnClickListener(view -> onItemViewClicked(view));
        break;

      case 0:
        holder = createHeaderViewHolder(parent, R.layout.search_results_header);
        break;

      // Type 1 inflates the footer layout into a LoadMoreViewHolder, but attaches no click
      // listener.
      case 1:
        holder = new LoadMoreViewHolder(inflater.inflate(R.layout.search_results_footer, parent, false));
      break;

      case 2:
        holder =  createResultItemViewHolder(parent, R.layout.search_result_item);
      break;

      case 3:
        holder =  createLoadMoreViewHolder(parent, R.layout.search_results_load_more);
      break;

      default:
        throw new IllegalArgumentException();
    }

    return holder;
  }

  public class ResultItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image_layout) ViewGroup imageLayout;
    @BindView(R.id.image_view) ImageView imageView;
    @BindView(R.id.item_name) TextView itemName;
    @BindView(R.id.match_count) TextView matchCount;

    public ResultItemViewHolder(@NonNull View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public class HeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.search_term) TextView searchTerm;
    @BindView(R.id.skipped_words) TextView skippedWords;
    @BindView(R.id.results_count) TextView resultsCount;

    public HeaderViewHolder(@NonNull View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
