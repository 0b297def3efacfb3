/*
 * Shows FeatureItem groups in a RecyclerView as one flat list: each group takes one header row,
 * plus one row per child while it is expanded. expandedGroups tracks expansion by item id and
 * expandedComments tracks expanded comments by group position. flatCountOf, getGroupFlatPosition
 * and getExpandableListPosition derive every flat index from that state, so the state must change
 * before the matching notify call. View types 1 to 3 are group rows and 4 to 6 are child rows,
 * each with its own create and bind method. Holder taps reach onGroupClicked and onChildClicked
 * through the listener set in onCreateViewHolder.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.lucid.mobile.app.views.features.model.ExpandableListPosition;
import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.State;

import app.ui.data.DataSource;

import listeners.EntitiesLoadListener;
import listeners.MenuItemListener;

import viewholder.ChildViewHolder;
import viewholder.GroupViewHolder;

import com.bumptech.glide.request.RequestOptions;

import recycler.ItemViewHolder;

import images.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import expandable.ChildClickListener;
import expandable.GroupClickListener;
import expandable.ExpandListener;

import logging.Logger;

import state.ExpandedState;

import app.core.ColorIds;
import app.core.DimenIds;
import app.core.FeatureKeys;
import app.core.IconIds;
import app.core.IntegerIds;
import app.core.LayoutIds;
import app.core.ResourceIds;
import app.core.StringIds;

import helpers.SelectionHelper;

import text.StringHelper;

import util.EntityNames;
import util.PathUtils;
import util.PermissionUtils;
import util.TextViewUtils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class FeaturesAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements DataSource, GroupClickListener, ChildClickListener {

    private final Context context;
    private final RequestOptions requestOptions;
    /**
     * Only the value 1 changes behaviour: it picks the single-mode empty message in
     * createHeaderViewHolder.
     */
    private final int viewMode;
    private final com.bumptech.glide.RequestManager requestManager;
    private final LayoutInflater inflater;

    private final String expandCollapseKey = "_expand_collapse";
    private final String statesChangedKey = "_states_changed";
    private final String statesInsertedKey = "_states_inserted";

    private EntitiesLoadListener clickListener;
    private MenuItemListener viewClickListener;
    private List<FeatureItem> items = new ArrayList<>();

    private ExpandListener expandListener;

    /**
     * Keyed by group position, not item id, so updateFeatures clears it whenever the list switches
     * to another featuresId.
     */
    private SparseBooleanArray expandedComments =
        new SparseBooleanArray();
    /**
     * Keyed by FeatureItem id. A missing key reads as false, so every group starts collapsed
     * unless addFeature or restoreState sets it.
     */
    private SparseBooleanArray expandedGroups =
        new SparseBooleanArray();
    private RecyclerView recyclerView;
    /**
     * Together with featuresId == -1, this makes isEmpty true, which shows the single placeholder
     * row.
     */
    private boolean empty = false;
    /**
     * Id of the item rendered as the history row (view type 1); it stays -1 until updateFeatures
     * sets it.
     */
    private int featuresId = -1;
    /**
     * When false, comments are never truncated and toggleCommentsExpanded does nothing.
     */
    private boolean expandable = true;

    public FeaturesAdapterNew(final Context context,
                              final com.bumptech.glide.RequestManager requestManager,
                              final int viewMode) {
        this.context = context;
        this.requestManager = requestManager;
        this.viewMode = viewMode;
        inflater = LayoutInflater.from(context);

        // The choice is made once for every thumbnail load. With plain_thumbnails set, images are
        // scaled to fit whole; otherwise they are cropped to fill and given corners of the
        // thumbnail_corner_radius dimension.
        if (PermissionUtils.getBoolean(FeatureKeys.plain_thumbnails)) {
            requestOptions = new RequestOptions()
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterInside());
        } else {
            requestOptions = new RequestOptions()
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                     new RoundedCorners(PermissionUtils.getDimensionPixelSize(DimenIds.thumbnail_corner_radius)));
        }
    }

    private CommentsViewHolder createCommentsViewHolder(
        final ViewGroup parent, final int layoutId) {

        final View view = inflater.inflate(layoutId, parent, false);
        return new CommentsViewHolder(view);
    }

    /**
     * Builds the placeholder row for view type 0. Its text is set here, once, because
     * onBindViewHolder returns early for that row.
     */
    private ItemViewHolder
    createHeaderViewHolder(final ViewGroup parent, final int layoutId) {
        final View view = inflater.inflate(layoutId, parent, false);
        final TextView header = (TextView) view.findViewById(
            ResourceIds.text_view);
        header.setText(1 == viewMode ?
                       StringIds.empty_single_mode :
                       StringIds.empty_default);

        return new ItemViewHolder(view);
    }

    private FeatureViewHolder createFeatureViewHolder(
        final ViewGroup parent, final int layoutId) {
        final View view = inflater.inflate(layoutId, parent, false);
        final FeatureViewHolder holder = new FeatureViewHolder(view);
        // Thumbnail and text-icon taps go to onItemClicked, which passes the tapped view to
        // viewClickListener. The id and type tags set at bind time tell it which item was hit.
        holder.imageLayout.setOnClickListener(this::onItemClicked);
        holder.textIcon.setOnClickListener(this::onItemClicked);
        return holder;
    }

    private GroupingViewHolder createGroupingViewHolder(final ViewGroup parent,
                                                        final int layoutId) {
        final View view = inflater.inflate(layoutId, parent, false);
        final GroupingViewHolder holder = new GroupingViewHolder(view);
        holder.imageLayout.setOnClickListener(this::onItemClicked);
        // The arrow does not toggle anything by itself: clickGroupingRow performs a click on the
        // whole row, so the row's own click handling runs.
        holder.rightArrow.setOnClickListener(view0 ->
            clickGroupingRow(holder, view0)
        );
        return holder;
    }

    private HistoryViewHolder createHistoryViewHolder(final ViewGroup parent,
                                                      final int layoutId) {
        final View view = inflater.inflate(layoutId, parent, false);
        final HistoryViewHolder holder = new HistoryViewHolder(view);
        holder.leftArrow.setOnClickListener(view0 ->
            clickHistoryRow(holder, view0)
        );
        return holder;
    }

    private InputViewHolder createInputViewHolder(final ViewGroup parent,
                                                  final int layoutId) {
        final View view = inflater.inflate(layoutId, parent, false);
        final InputViewHolder holder = new InputViewHolder(view);
        holder.numericInput.setOnClickListener(this::onItemClicked);
        holder.checkBox.setOnClickListener(this::onItemClicked);
        return holder;
    }

    private StateViewHolder createStateViewHolder(final ViewGroup parent,
                                                  final int layoutId) {
        final View view = inflater.inflate(layoutId, parent, false);
        final StateViewHolder holder = new StateViewHolder(view);
        holder.imageLayout.setOnClickListener(this::onItemClicked);
        holder.textIcon.setOnClickListener(this::onItemClicked);
        holder.checkBox.setOnClickListener(this::onItemClicked);
        return holder;
    }

    /**
     * Marks the group expanded before any notify call, because flatCountOf and getItemCount read
     * expandedGroups. The header is refreshed so its arrow icon changes, then its children are
     * announced as inserted right below it. Example: a header at flat 4 with 3 children inserts
     * flat rows 5 to 7.
     */
    private void expandGroup(final int groupPosition) {
        Logger.debug("expandGroup: %d", groupPosition);
        final int id = getDataItemAt(groupPosition).getId();
        expandedGroups.put(id, true);
        final int groupFlatPos = getGroupFlatPosition(groupPosition);
        notifyItemChanged(groupFlatPos);
        final int childCount = getDataItemAt(groupPosition).getChildCount();
        if (childCount > 0) {
            Logger.debug("notifyItemRangeInserted: %d - %d",
                         groupFlatPos + 1,
                         childCount);
            notifyItemRangeInserted(groupFlatPos + 1, childCount);
        }
    }

    /**
     * Works like expandGroup in reverse. The state is cleared first, so the item count already
     * excludes the children when the childCount rows after the header are reported removed.
     */
    private void collapseGroup(final int groupPosition) {
        Logger.debug("collapseGroup: %d", groupPosition);
        final int id = getDataItemAt(groupPosition).getId();
        expandedGroups.put(id, false);
        final int groupFlatPos = getGroupFlatPosition(groupPosition);
        notifyItemChanged(groupFlatPos);
        final int childCount = getDataItemAt(groupPosition).getChildCount();
        if (childCount > 0) {
            notifyItemRangeRemoved(groupFlatPos + 1, childCount);
        }
    }

    private int getChildViewType(final int groupPosition,
                                 final int childPosition) {

        return getDataItemAt(groupPosition)
            .getChildViewType(childPosition);
    }

    /**
     * Sums the flat row counts of all earlier groups. Example: group 0 expanded with 2 children (3
     * rows) and group 1 collapsed (1 row) put group 2's header at flat 4.
     */
    private int getGroupFlatPosition(final int groupPosition) {
        int position = 0;
        for (int i = 0; i < groupPosition; i++) {
            position += flatCountOf(i);
        }
        return position;
    }

    // 1 = history row, 2 = grouping row, 3 = feature row
    private int getGroupViewType(final int groupPosition) {
        final FeatureItem item = getDataItemAt(groupPosition);
        // The item whose id equals featuresId is checked first, so it becomes the history row
        // whatever its feature type. Feature type 3 gives a grouping row and any other type a
        // feature row.
        if (item.getId() == featuresId) {
            return 1;
        } else if (item.getFeatureType() == 3) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * ExpandableListPosition type 2 marks a group header and type 1 a child; any other type
     * throws.
     */
    private int getViewType(final ExpandableListPosition position) {
        switch (position.type) {
            case 2:
                return getGroupViewType(position.groupPos);
            case 1:
                return getChildViewType(position.groupPos, position.childPos);
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Walks the groups, subtracting each one's flat row count until the remaining offset falls
     * inside a group. Offset 0 is the header and offset k is child k - 1; childCount here holds
     * the flat count including the header. Example with group 0 expanded over 2 children: flat 2
     * gives child 1 of group 0, and flat 3 gives group 1. A position at or past the total throws.
     */
    private ExpandableListPosition getExpandableListPosition(final int pos) {
        int totalCount = getDataCount();
        int remainingPos = pos;

        for (int groupPos = 0; groupPos < totalCount; groupPos++) {
            int childCount = flatCountOf(groupPos);
            if (remainingPos == 0) {
                return ExpandableListPosition.groupPosition(groupPos);
            }

            if (remainingPos < childCount) {
                return ExpandableListPosition.childPosition(groupPos,
                                                            remainingPos - 1);
            }

            remainingPos -= childCount;
        }

        throw new IllegalArgumentException("Invalid flat position: " + pos);
    }

    /**
     * Equals getItemCount whenever there is data, and must agree with the row counts reported by
     * the expand, collapse, add and update methods.
     */
    private int countFlatItems() {
        int totalCount = getDataCount();
        int flatCount = 0;
        for (int groupPos = 0; groupPos < totalCount; groupPos++) {
            flatCount += flatCountOf(groupPos);
        }
        return flatCount;
    }

    // 4 = comments row, 5 = state row, 6 = numeric input row
    private boolean isChildViewType(final int viewType) {
        return 4 == viewType ||
            5 == viewType ||
            6 == viewType;
    }

    /**
     * The casts rely on onCreateViewHolder having built the holder class for the same view type. A
     * child type outside 4 to 6 binds nothing.
     */
    private void bindChildViewHolder(final RecyclerView.ViewHolder holder,
                                     final int flatPosition,
                                     final int groupPosition,
                                     final int childPosition) {
        final int viewType = getChildViewType(groupPosition, childPosition);
        switch (viewType) {
            case 4:
                bindCommentsViewHolder((CommentsViewHolder) holder,
                                       flatPosition,
                                       groupPosition,
                                       childPosition);
                break;
            case 5:
                bindStateViewHolder((StateViewHolder) holder,
                                    flatPosition,
                                    groupPosition,
                                    childPosition);
                break;
            case 6:
                bindInputViewHolder((InputViewHolder) holder,
                                    flatPosition,
                                    groupPosition,
                                    childPosition);
                break;
        }
    }

    private void bindCommentsViewHolder(final CommentsViewHolder holder,
                                        final int flatPosition,
                                        final int groupPosition,
                                        final int childPosition) {

        Logger.debug("bindCommentsViewHolder: %d", flatPosition);
        final FeatureItem item = getDataItemAt(groupPosition);

        // Comments are truncated unless the user expanded them
        if (expandable && !expandedComments.get(groupPosition)) {
            // Truncation keeps the first comments_max_lines lines and ends with an ellipsis. The
            // else branch lifts both limits, which a recycled holder needs after it showed a
            // truncated comment.
            final int maxLines = PermissionUtils.getInteger(IntegerIds.comments_max_lines);
            holder.textView.setMaxLines(maxLines);
            holder.textView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.textView.setMaxLines(Integer.MAX_VALUE);
            holder.textView.setEllipsize(null);
        }
        TextViewUtils.setText(holder.textView, item.getComments());
    }

    private void bindInputViewHolder(final InputViewHolder holder,
                                     final int flatPosition,
                                     final int groupPosition,
                                     final int childPosition) {

        Logger.debug("bindInputViewHolder: %d", flatPosition);
        final FeatureItem item = getDataItemAt(groupPosition);

        // Each clickable view carries an id and a type byte: 1 with a FeatureItem id here, 2 with
        // a State id in state rows. A handler that receives only the tapped View can read from
        // these what was tapped.
        holder.itemView.setTag(ResourceIds.tag_item_type, (byte) 1);
        holder.itemView.setTag(ResourceIds.tag_item_id, item.getId());

        // Three outcomes. With no input, the numeric_input_empty string shows in the unset colour.
        // An input with units shows the value, a space and the units, such as value 12 and units
        // mm giving "12 mm". An input reported present but returned as null shows empty text, yet
        // still with the set colour and a checked box.
        final boolean hasInput = SelectionHelper.hasNumericInput(item.getId());
        final String text;
        if (hasInput) {
            final NumericInputHolder input =
                SelectionHelper.getNumericInput(item.getId());
            if (input != null) {
                String value = input.toString();
                if (StringHelper.isNotEmpty(item.getUnits())) {
                    value = value.concat(" ").concat(item.getUnits());
                }
                text = value;
            } else {
                text = "";
            }
        } else {
            text = PermissionUtils.getString(StringIds.numeric_input_empty);
        }

        holder.numericInput.setText(text);
        holder.numericInput.setTextColor(PermissionUtils.getColor(
            hasInput ? ColorIds.input_set : ColorIds.input_unset));
        holder.numericInput.setTag(ResourceIds.tag_item_type, (byte) 1);
        holder.numericInput.setTag(ResourceIds.tag_item_id, item.getId());

        holder.checkBox.setClickable(true);
        holder.checkBox.setImageResource(hasInput ?
                                             IconIds.checkbox_checked :
                                             IconIds.checkbox_unchecked);
        holder.checkBox.setTag(ResourceIds.tag_item_type, (byte) 1);
        holder.checkBox.setTag(ResourceIds.tag_item_id, item.getId());
    }

    private void bindStateViewHolder(final StateViewHolder holder,
                                     final int flatPosition,
                                     final int groupPosition,
                                     final int childPosition) {

        Logger.debug("bindStateViewHolder: %d", flatPosition);
        final FeatureItem item = getDataItemAt(groupPosition);

        // The comments row, when present, comes before the states
        final int stateIndex = item.hasComments() ?
            childPosition - 1 : childPosition;
        // Example: with comments, child 0 is the comments row and child 2 maps to states index 1;
        // without comments, child 2 is index 2. The cast assumes getStates holds State objects.
        final State state = (State) item.getStates().get(stateIndex);

        holder.itemView.setTag(ResourceIds.tag_item_id, state.getId());
        holder.itemView.setTag(ResourceIds.tag_item_type, (byte) 2);

        holder.itemName.setText(state.getName());
        // The thumbnail is cleared when absent, so a recycled holder does not keep a previous
        // row's image. The text icon appears only when there is no thumbnail but there is a fact
        // sheet.
        final boolean visible = state.getHasThumbnail();
        if (visible) {
            final String path = PathUtils.getFullPath(state.getThumbnailPath());
            ImageLoader.load(requestManager, holder.imageView, path, requestOptions);
        } else {
            ImageLoader.clear(requestManager, holder.imageView);
        }

        holder.imageLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.imageLayout.setTag(ResourceIds.tag_item_type, (byte) 2);
        holder.imageLayout.setTag(ResourceIds.tag_item_id, state.getId());

        holder.textIcon.setVisibility(
            !visible && state.getHasFactSheet() ? View.VISIBLE : View.GONE);
        holder.textIcon.setTag(ResourceIds.tag_item_type, (byte) 2);
        holder.textIcon.setTag(ResourceIds.tag_item_id, state.getId());

        holder.checkBox.setImageResource(
            SelectionHelper.isStateSelected(state.getId()) ?
                IconIds.checkbox_checked :
                IconIds.checkbox_unchecked);
        holder.checkBox.setClickable(true);
        holder.checkBox.setTag(ResourceIds.tag_item_type, (byte) 2);
        holder.checkBox.setTag(ResourceIds.tag_item_id, state.getId());
    }

    private void bindFeatureViewHolder(final FeatureViewHolder holder,
                                       final int flatPosition,
                                       final int groupPosition) {

        Logger.debug("bindFeatureViewHolder: %d", flatPosition);
        final FeatureItem item = getDataItemAt(groupPosition);

        holder.itemView.setTag(ResourceIds.tag_item_id, item.getId());
        holder.itemView.setTag(ResourceIds.tag_item_type,
                               (byte) 1);

        holder.itemName.setText(item.getName());
        // Follows the same thumbnail and text-icon rules as state rows, but tags the views with
        // type 1 and the item id.
        final boolean visible = item.hasThumbnail();
        if (visible) {
            final String path = PathUtils.getFullPath(item.getThumbnailPath());
            ImageLoader.load(requestManager, holder.imageView, path, requestOptions);
        } else {
            ImageLoader.clear(requestManager, holder.imageView);
        }

        holder.imageLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.imageLayout.setTag(ResourceIds.tag_item_type,
                                  (byte) 1);
        holder.imageLayout.setTag(ResourceIds.tag_item_id, item.getId());

        holder.textIcon.setVisibility(
            !visible && item.hasFactsheet() ? View.VISIBLE : View.GONE);
        holder.textIcon.setTag(ResourceIds.tag_item_type,
                               (byte) 1);
        holder.textIcon.setTag(ResourceIds.tag_item_id, item.getId());

        // The arrow icon follows expandedGroups; expandGroup and collapseGroup call
        // notifyItemChanged on this header so it is redrawn.
        holder.rightArrow.setImageResource(
            isGroupExpanded(groupPosition) ?
                IconIds.arrow_expanded :
                IconIds.arrow_collapsed);
    }

    private void bindGroupingViewHolder(final GroupingViewHolder holder,
                                        final int flatPosition,
                                        final int groupPosition) {

        Logger.debug("bindGroupingViewHolder: %d", flatPosition);
        final FeatureItem item = getDataItemAt(groupPosition);

        holder.itemView.setTag(ResourceIds.tag_item_id, item.getId());
        holder.itemView.setTag(ResourceIds.tag_item_type,
                               (byte) 1);
        holder.itemName.setText(item.getName());
        final boolean visible = item.hasThumbnail();
        if (visible) {
            final String path = PathUtils.getFullPath(item.getThumbnailPath());
            ImageLoader.load(requestManager, holder.imageView, path, requestOptions);
        } else {
            ImageLoader.clear(requestManager, holder.imageView);
        }
        // Unlike feature rows, this hides the thumbnail view itself as well as its container, and
        // the row has no text icon.
        holder.imageView.setVisibility(visible ? View.VISIBLE : View.GONE);

        holder.imageLayout.setTag(ResourceIds.tag_item_type,
                                  (byte) 1);
        holder.imageLayout.setTag(ResourceIds.tag_item_id, item.getId());
        holder.imageLayout.setVisibility(
            visible ? View.VISIBLE : View.GONE);
    }

    private void bindHistoryViewHolder(final HistoryViewHolder holder,
                                       final int flatPosition,
                                       final int groupPosition) {

        Logger.debug("bindHistoryViewHolder: %d", flatPosition);
        final FeatureItem item = getDataItemAt(groupPosition);

        holder.itemView.setTag(ResourceIds.tag_item_id, item.getId());
        holder.itemView.setTag(ResourceIds.tag_item_type,
                               (byte) 1);
        // A group id of -1 means no group, so the fixed history title is shown. Otherwise the
        // group name is put into the history_group_format string.
        if (item.getGroupId() != -1) {
            final String name = EntityNames.getGroupName(item.getGroupId());
            final String label = PermissionUtils.getFormattedString(StringIds.history_group_format, name);
            holder.itemName.setText(label);

        } else {
            holder.itemName.setText(StringIds.history_title);
        }

        // commentsText is updated only when there are comments; otherwise the whole comments
        // container is hidden, so stale text from a recycled holder never shows.
        final boolean visible = item.hasComments();
        if (visible) {
            TextViewUtils.setText(holder.commentsText, item.getComments());
        }

        holder.commentsLayout
            .setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private boolean isExpandableAt(final int groupPos) {
        return getDataItemAt(groupPos).isExpandable();
    }

    private boolean isGroupExpanded(final int groupPosition) {
        final int id = getDataItemAt(groupPosition).getId();
        // SparseBooleanArray returns false for ids never stored, so unknown groups read as
        // collapsed.
        return expandedGroups.get(id);
    }

    private boolean isGroupViewType(final int viewType) {
        return viewType == 1 ||
            viewType == 2 ||
            viewType == 3;
    }

    private void bindGroupViewHolder(final RecyclerView.ViewHolder holder,
                                     final int flatPosition,
                                     final int groupPosition) {

        final int viewType = getGroupViewType(groupPosition);
        switch (viewType) {
            case 3:
                bindFeatureViewHolder((FeatureViewHolder) holder,
                                      flatPosition,
                                      groupPosition);
                break;
            case 2:
                bindGroupingViewHolder((GroupingViewHolder) holder,
                                       flatPosition,
                                       groupPosition);
                break;
            case 1:
                bindHistoryViewHolder((HistoryViewHolder) holder,
                                      flatPosition,
                                      groupPosition);
                break;
        }
    }

    private ChildViewHolder createChildViewHolder(final ViewGroup parent,
                                                  final int viewType) {
        switch (viewType) {
            case 4:
                return createCommentsViewHolder(
                    parent, LayoutIds.item_comments);
            case 5:
                return createStateViewHolder(
                    parent, LayoutIds.item_state);
            case 6:
                return createInputViewHolder(
                    parent, LayoutIds.item_input);
            default:
                throw new IllegalArgumentException();
        }
    }

    private GroupViewHolder createGroupViewHolder(final ViewGroup parent,
                                                  final int viewType) {

        switch (viewType) {
            case 3:
                return createFeatureViewHolder(
                    parent, LayoutIds.item_feature);
            case 2:
                return createGroupingViewHolder(
                    parent, LayoutIds.item_grouping);
            case 1:
                return createHistoryViewHolder(
                    parent, LayoutIds.item_history);
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * The placeholder shows only when the last load produced no items and no history row id has
     * been set.
     */
    private boolean isEmpty() {
        return empty && featuresId == -1;
    }

    private void onItemClicked(final View view) {
        if (null != viewClickListener) {
            viewClickListener.onViewClicked(view);
        }
    }

    /**
     * The tapped arrow view is ignored; the click is re-run on itemView so the row handles it.
     */
    private static void clickGroupingRow(final GroupingViewHolder holder,
                                         final View view) {
        holder.itemView.performClick();
    }

    private static void clickHistoryRow(final HistoryViewHolder holder,
                                        final View view) {
        holder.itemView.performClick();
    }

    /**
     * Returns the new state: true after expanding, false after collapsing.
     */
    private boolean toggleGroup(final ExpandableListPosition groupPos) {
        final boolean wasExpanded = isGroupExpanded(groupPos.groupPos);
        if (wasExpanded) {
            collapseGroup(groupPos.groupPos);
        } else {
            expandGroup(groupPos.groupPos);
        }
        return !wasExpanded;
    }

    /**
     * Assumes the RecyclerView uses a LinearLayoutManager, or the cast fails. Offset 0 puts the
     * row at the top edge.
     */
    private void scrollToFlatPosition(final int flatPosition) {
        final LinearLayoutManager layoutManager =
            (LinearLayoutManager) recyclerView.getLayoutManager();

        layoutManager.scrollToPositionWithOffset(flatPosition, 0);
    }

    /**
     * clickListener hears every group tap, expandable or not. Only expandable groups toggle, and
     * expandListener then gets the group position and its new expanded state.
     */
    @Override
    public void onGroupClicked(final int flatPosition, final View view) {
        Logger.debug("onGroupClicked: %d", flatPosition);

        if (null != clickListener) {
            clickListener.onItemClicked(flatPosition, view);
        }

        final ExpandableListPosition groupPos =
            getExpandableListPosition(flatPosition);
        if (isExpandableAt(groupPos.groupPos)) {
            final boolean expanded = toggleGroup(groupPos);
            if (null != expandListener) {
                expandListener.onGroupExpandedChanged(groupPos.groupPos,
                                                    expanded);
            }
        }
    }

    @Override
    public void onChildClicked(final int flatPosition, final View view) {
        Logger.debug("onChildClicked: %d", flatPosition);
        if (null != clickListener) {
            clickListener.onItemClicked(flatPosition, view);
        }
    }

    @Override
    public int getItemCount() {
        // With no data, 1 reserves the placeholder row when isEmpty is true; otherwise the list
        // has no rows.
        final int dataCount = getDataCount();
        return dataCount > 0 ? countFlatItems() : isEmpty() ? 1 : 0;
    }

    @Override
    public FeatureItem getDataItemAt(final int position) {
        // Positions past the end give null rather than throwing; negative positions are not
        // checked.
        return items == null || position >= items.size() ?
            null : items.get(position);
    }

    /**
     * Linear scan over the groups that returns the first item with the id, or null.
     */
    public FeatureItem findFeatureById(final int dfeatureId) {
        final int count = getDataCount();
        for (int i = 0; i < count; i++) {
            final FeatureItem groupItem = items.get(i);
            if (groupItem.getId() == dfeatureId) {
                return groupItem;
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(final int position) {
        // Flat row 0 becomes the placeholder type only in the empty state. Every other row is
        // typed through its group or child position.
        if (position == 0 && isEmpty()) {
            return 0;
        }

        return getViewType(getExpandableListPosition(position));
    }

    @Override
    public int getDataCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Returns the group index, not a flat position, or -1 when no item has the id.
     */
    public int getDataItemPosition(final int id) {
        final int count = getDataCount();
        for (int i = 0; i < count; i++) {
            if (items.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    public int getFeaturesId() {
        return featuresId;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for scrollToGroup and scrollToFlatPosition; before the adapter is attached,
        // scrollToGroup schedules nothing.
        this.recyclerView = recyclerView;
    }

    public static class StateViewHolder extends ChildViewHolder {

        @BindView(ResourceIds.image_layout) ViewGroup imageLayout;
        @BindView(ResourceIds.image_view) ImageView imageView;
        @BindView(ResourceIds.text_icon) ImageView textIcon;
        @BindView(ResourceIds.item_name) TextView itemName;
        @BindView(ResourceIds.check_box) ImageView checkBox;

        public StateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class InputViewHolder extends ChildViewHolder {

        @BindView(ResourceIds.numeric_input) TextView numericInput;
        @BindView(ResourceIds.check_box) ImageView checkBox;

        public InputViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class CommentsViewHolder extends ChildViewHolder {

        @BindView(ResourceIds.text_view) TextView textView;

        public CommentsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * History, grouping and feature holders extend GroupViewHolder; onCreateViewHolder gives each
     * one this adapter as its click listener.
     */
    public static class HistoryViewHolder extends GroupViewHolder {

        @BindView(ResourceIds.item_name) TextView itemName;
        @BindView(ResourceIds.left_arrow) ImageView leftArrow;
        @BindView(ResourceIds.comments_layout) ViewGroup commentsLayout;
        @BindView(ResourceIds.comments_text) TextView commentsText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class GroupingViewHolder extends GroupViewHolder {

        @BindView(ResourceIds.image_layout) ViewGroup imageLayout;
        @BindView(ResourceIds.image_view) ImageView imageView;
        @BindView(ResourceIds.item_name) TextView itemName;
        @BindView(ResourceIds.right_arrow) ImageView rightArrow;

        public GroupingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class FeatureViewHolder extends GroupViewHolder {

        @BindView(ResourceIds.image_layout) ViewGroup imageLayout;
        @BindView(ResourceIds.image_view) ImageView imageView;
        @BindView(ResourceIds.text_icon) ImageView textIcon;
        @BindView(ResourceIds.item_name) TextView itemName;
        @BindView(ResourceIds.right_arrow) ImageView rightArrow;

        public FeatureViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Appends one group and reports its rows: the header at its flat position, then its children
     * if it starts expanded. Example: expanded with 3 children gives flatCount 4, so the header is
     * inserted and then 3 rows after it. empty always becomes false here, since the list has just
     * grown.
     */
    public void addFeature(final FeatureItem groupItem,
                           final boolean expanded) {
        items.add(groupItem);
        empty = getDataCount() == 0;

        final int groupPosition = getDataItemPosition(groupItem.getId());
        // Expanded state must be stored before flatCountOf is read below, or the children would
        // not be counted.
        if (expanded) {
            expandedGroups.put(groupItem.getId(), true);
        }
        final int groupFlatPos = getGroupFlatPosition(groupPosition);
        notifyItemInserted(groupFlatPos);

        final int flatCount = flatCountOf(groupPosition);
        if (flatCount > 1) {
            notifyItemRangeInserted(groupFlatPos + 1, flatCount - 1);
        }
    }

    /**
     * Replaces, in place, the group with the same id. The old row count is read before the swap
     * because the new item may have another child count. Rows present in both versions are
     * reported changed and the rest inserted or removed after them. Example: 3 rows becoming 5
     * changes header+1 and header+2 and inserts 2 rows at header+3. A collapsed group counts 1 row
     * either way, so only the header is refreshed. The id must already be present, since a -1
     * position makes the list lookup throw.
     */
    public void updateFeature(final FeatureItem groupItem) {
        final int groupPosition = getDataItemPosition(groupItem.getId());
        final int oldFlatCount = flatCountOf(groupPosition);
        items.set(groupPosition, groupItem);

        final int groupFlatPos = getGroupFlatPosition(groupPosition);
        notifyItemChanged(groupFlatPos);

        final int newFlatCount = flatCountOf(groupPosition);
        if (newFlatCount > oldFlatCount) {
            final int childCount = newFlatCount - oldFlatCount;
            notifyItemRangeChanged(groupFlatPos + 1,
                                   newFlatCount - childCount - 1);
            notifyItemRangeInserted(groupFlatPos + (newFlatCount -
                                        childCount - 1) + 1, childCount);
        } else {
            final int childCount = oldFlatCount - newFlatCount;
            notifyItemRangeChanged(groupFlatPos + 1,
                                   oldFlatCount - childCount - 1);
            notifyItemRangeRemoved(groupFlatPos + (oldFlatCount -
                                       childCount - 1) + 1, childCount);
        }
    }

    /**
     * Replaces all groups by copying the given list into the adapter's own list. Expansion state
     * survives a reload of the same featuresId but is cleared when the id changes, since
     * expandedComments is keyed by position. The whole list is then redrawn.
     */
    public void updateFeatures(final int featureId,
                               final List<FeatureItem> items) {
        Logger.debug("updateFeatures: %d", featureId);

        if (this.featuresId != featureId) {
            expandedComments.clear();
            expandedGroups.clear();
        }

        this.featuresId = featureId;
        this.items.clear();
        this.items.addAll(items);
        this.empty = getDataCount() == 0;
        notifyDataSetChanged();
    }

    public void setClickListener(final EntitiesLoadListener listener) {
        clickListener = listener;
    }

    public void setViewClickListener(final MenuItemListener listener) {
        viewClickListener = listener;
    }

    /**
     * A collapsed group, or an expanded one with no children, takes 1 row; an expanded group takes
     * 1 plus its child count.
     */
    private int flatCountOf(final int groupPos) {
        return isGroupExpanded(groupPos) ?
            getDataItemAt(groupPos).getChildCount() + 1 : 1;
    }

    /**
     * Every group's row count can change, so a full refresh is used instead of per-group
     * notifications.
     */
    public void resetExpandedState() {
        expandedComments.clear();
        expandedGroups.clear();
        notifyDataSetChanged();
    }

    /**
     * Takes a flat position, maps it to its group and flips that group's comments flag. Only the
     * given row is rebound, so it should be the comments row itself.
     */
    public void toggleCommentsExpanded(final int position) {
        if (!expandable) { return; }

        final ExpandableListPosition exPos = getExpandableListPosition(position);
        final boolean expanded = expandedComments.get(exPos.groupPos);
        expandedComments.put(exPos.groupPos, !expanded);
        notifyItemChanged(position);
    }

    /**
     * Reads the keys written by saveState and replaces the arrays whole. Nothing is notified, so
     * the restored state takes effect when rows are next bound, for example after updateFeatures.
     */
    public void restoreState(final Bundle state) {
        if (state.containsKey("_expanded_comments")) {
            expandedComments = ((ExpandedState) state.getParcelable(
                "_expanded_comments")).getSparseArray();
        }

        if (state.containsKey("_expanded_groups")) {
            expandedGroups = ((ExpandedState) state.getParcelable(
                "_expanded_groups")).getSparseArray();
        }
    }

    public void saveState(final Bundle state) {
        state.putParcelable("_expanded_comments",
                            new ExpandedState(expandedComments));
        state.putParcelable("_expanded_groups",
                            new ExpandedState(expandedGroups));
    }

    public void refreshAll() {
        Logger.debug("refreshAll...");
        notifyDataSetChanged();
    }

    /**
     * Rebinds a group's header and, when it is expanded, its children. Example: a header at flat 4
     * with 2 shown children refreshes rows 4 to 6. Unknown ids are ignored.
     */
    public void refreshFeature(final int featureId) {
        Logger.debug("refreshFeature: %d", featureId);
        final int index = getDataItemPosition(featureId);

        if (index != -1) {
            final int flatIndex = getGroupFlatPosition(index);
            final int size = flatCountOf(index);
            if (size > 1) {
                notifyItemRangeChanged(flatIndex, size);
            } else {
                notifyItemChanged(flatIndex);
            }
        }
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /**
     * Expands or collapses directly by group index. Unlike onGroupClicked, it does not check
     * isExpandable and does not call expandListener.
     */
    public void setGroupExpanded(int groupIdx, boolean expand) {
        if (expand) {
            expandGroup(groupIdx);
        } else {
            collapseGroup(groupIdx);
        }
    }

    public void setExpandListener(ExpandListener listener) {
        expandListener = listener;
    }

    /**
     * The flat position is computed now, from the expansion state at call time, and the scroll
     * runs half a second later on the calling thread's looper. With no attached RecyclerView,
     * nothing is scheduled.
     */
    public void scrollToGroup(int groupIdx) {
        int position = getGroupFlatPosition(groupIdx);
        if (recyclerView != null) {
            new Handler().postDelayed(
                () -> scrollToFlatPosition(position), 500L
            );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Group types get a group holder and child types a child holder, both with this adapter as
        // click listener. Type 0 is the placeholder, and any other type throws.
        if (isGroupViewType(viewType)) {
            GroupViewHolder group = createGroupViewHolder(parent, viewType);
            group.setListener(this);
            return group;
        }

        if (isChildViewType(viewType)) {
            ChildViewHolder child = createChildViewHolder(parent, viewType);
            child.setListener(this);
            return child;
        }

        if (viewType == 0) {
            return createHeaderViewHolder(parent, LayoutIds.item_empty);
        }

        throw new IllegalArgumentException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        // The placeholder has nothing to bind; its text was set when it was created.
        if (flatPosition == 0 && isEmpty()) { return; }

        final ExpandableListPosition groupPos =
            getExpandableListPosition(flatPosition);
        final int viewType = getViewType(groupPos);

        if (isGroupViewType(viewType)) {
            bindGroupViewHolder(holder, flatPosition, groupPos.groupPos);
            return;
        }

        if (isChildViewType(viewType)) {
            bindChildViewHolder(holder,
                                flatPosition,
                                groupPos.groupPos,
                                groupPos.childPos);
        }
    }

}
