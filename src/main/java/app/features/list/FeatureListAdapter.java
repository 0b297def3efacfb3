/*
 * Adapts a list of feature items into a flat RecyclerView list in which each feature is a group
 * row, followed by its child rows (comments, state or input) while that group is expanded.
 * Expansion is kept in a SparseBooleanArray keyed by feature id. Flat positions are recomputed on
 * demand by summing group sizes, and getExpandableListPosition maps a flat position back to a
 * group and child pair, which picks the view type and the bind method. Small icons report taps to
 * the LoadListener, while group and child row taps reach the ItemListener, and an expandable group
 * also toggles. The adapter must be attached to a RecyclerView before updateFeatures or
 * scrollToPosition runs.
 */
package app.features.list;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.belbeza.lucid.mobile.app.views.features.model.ExpandableListPosition;
import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.State;

import app.core.BoolResIds;
import app.core.DimenIds;
import app.core.DimenResIds;
import app.core.IconResIds;
import app.core.IntResIds;
import app.core.LayoutIds2;
import app.core.StringIds;
import app.core.ViewIds;

import app.support.ContentPaths;
import app.support.NameResolver;
import app.support.ResourceUtils;
import app.support.TextUtils2;

import app.feature.FeatureUtils;

import app.ui.binding.CardWithIconsBinding;
import app.ui.binding.FrameTextBinding2;
import app.ui.binding.GridItemBinding;
import app.ui.binding.IconGridBinding;
import app.ui.binding.IconTextBinding;
import app.ui.binding.ToolbarRowBinding;

import app.ui.data.DataSource;

import recycler.ItemViewHolder;

import images.ImageLoader;

import logging.Logger;

import mobile.util.StringUtils;

import listeners.ItemListener;
import listeners.LoadListener;

import state.ExpandedState;

import expandable.ChildClickListener;
import expandable.ExpandListener;
import expandable.GroupClickListener;

import viewholder.ChildViewHolder;
import viewholder.GroupViewHolder;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.request.RequestOptions;

/**
 * Row view types are numbers: 0 is the empty placeholder, 1 to 3 are group rows and 4 to 6 are
 * child rows. onCreateViewHolder, onBindViewHolder and the create and bind switches must all agree
 * on these values.
 */
public class FeatureListAdapter extends RecyclerView.Adapter
        implements DataSource, ChildClickListener, GroupClickListener {

    private final String expandCollapseSuffix = "_expand_collapse";
    private final String statesChangedSuffix = "_states_changed";
    private final String statesInsertedSuffix = "_states_inserted";

    /**
     * context, inflater and requestManager are fixed at construction and shared by every view
     * holder this adapter creates.
     */
    private final Context context;
    private final LayoutInflater inflater;
    private final RequestManager requestManager;
    /**
     * Built once in the constructor and passed to every thumbnail load, so feature, grouping and
     * state icons all use the same crop shape.
     */
    private final RequestOptions requestOptions;
    /**
     * Read only by createEmptyViewHolder: 1 picks the emptyPlaceholderOne text and any other value
     * picks emptyPlaceholderOther.
     */
    private final int mode;

    /**
     * Holds FeatureItem objects in group order; the flat row list is derived from it together with
     * the expansion state.
     */
    private List items = new ArrayList();
    /**
     * Receives taps on whole group and child rows through onGroupClicked and onChildClicked.
     */
    private ItemListener listener;
    private ExpandListener expandListener;
    /**
     * Receives taps on the small views wired to onItemClick, which tells them apart by their item
     * type and id tags.
     */
    private LoadListener clickListener;
    /**
     * Set in onAttachedToRecyclerView; updateFeatures and scrollToPosition dereference it, and
     * scrollToFeature checks it for null.
     */
    private RecyclerView recyclerView;

    /**
     * Keyed by group position, not feature id; a true entry lets the comments row show all its
     * lines instead of the clipped count.
     */
    private SparseBooleanArray expandedComments = new SparseBooleanArray();
    /**
     * Keyed by feature id, so a group keeps its expanded state when it moves to another position.
     * get() returns false for absent ids, so unknown features count as collapsed.
     */
    private SparseBooleanArray expandedGroups = new SparseBooleanArray();

    private final int scrollDelayMs = 300;
    /**
     * Records that the last data load left the list empty; the placeholder row also needs
     * selectedFeatureId to be -1.
     */
    private boolean emptyPlaceholderPending = false;
    /**
     * -1 means no feature is selected. A group whose id matches this value renders as a history
     * row (view type 1).
     */
    private int selectedFeatureId = -1;

    private boolean expandCollapseEnabled = true;

    public FeatureListAdapter(Context context, RequestManager requestManager, int mode) {
        this.context = context;
        this.requestManager = requestManager;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);

        // A true circleThumbnails flag gives circular thumbnails; otherwise thumbnails are center
        // cropped with corners rounded by the thumbnailCornerRadius pixel size.
        this.requestOptions = ResourceUtils.getBoolean2(BoolResIds.circleThumbnails)
                ? new RequestOptions().transform(new CircleCrop())
                : new RequestOptions().transform(
                new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                new RoundedCorners(ResourceUtils.getDimensionPixelSize2(
                        DimenResIds.thumbnailCornerRadius))
        );
    }

    /**
     * The placeholder appears only for an empty result with no selected feature; an empty list
     * under a selected parent shows zero rows.
     */
    private boolean isEmptyPlaceholderShown() {
        return emptyPlaceholderPending && selectedFeatureId == -1;
    }

    private void bindCommentsViewHolder(CommentsViewHolder holder, int flatPosition, int groupPosition, int childPosition) {
        Logger.info("bindCommentsViewHolder: %d", flatPosition);

        FeatureItem featureItem = getDataItemAt(groupPosition);

        // Comments are clipped to commentMaxLines with a trailing ellipsis until toggled open.
        // While expand/collapse is disabled they are always shown in full.
        if (expandCollapseEnabled && !expandedComments.get(groupPosition)) {
            int maxLines = ResourceUtils.getInteger2(DimenIds.commentMaxLines);
            holder.binding.textView.setMaxLines(maxLines);
            holder.binding.textView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.binding.textView.setMaxLines(Integer.MAX_VALUE);
            holder.binding.textView.setEllipsize(null);
        }

        TextUtils2.setHtmlOrPlainText(holder.binding.textView, featureItem.getComments());
    }

    private void bindFeatureViewHolder(FeatureViewHolder holder, int flatPosition, int groupPosition) {
        Logger.info("bindFeatureViewHolder: %d", flatPosition);

        // The child row reads its text from its parent group's feature item, so groupPosition must
        // be valid here.
        FeatureItem featureItem = getDataItemAt(groupPosition);

        // The id and type tags (type 1 means feature, 2 means state) let onItemClick listeners
        // tell which item a tapped view belongs to.
        holder.itemView.setTag(ViewIds.tagItemId, featureItem.getId());
        holder.itemView.setTag(ViewIds.tagItemType, (byte) 1);

        holder.binding.textView.setText(featureItem.getName());

        boolean hasThumbnail = featureItem.hasThumbnail();

        // Holders are recycled, so a row without a thumbnail must clear its image view; otherwise
        // it keeps the image of the row it showed before.
        if (hasThumbnail) {
            String thumbnailPath = ContentPaths.getThumbPath(featureItem.getThumbnailPath());

            ImageLoader.load(
                    requestManager,
                    holder.binding.leadingIcon,
                    thumbnailPath,
                    requestOptions
            );
        } else {
            ImageLoader.clear(requestManager, holder.binding.leadingIcon);
        }

        holder.binding.iconFrame.setVisibility(hasThumbnail ? View.VISIBLE : View.GONE);
        holder.binding.iconFrame.setTag(ViewIds.tagItemType, (byte) 1);
        holder.binding.iconFrame.setTag(ViewIds.tagItemId, featureItem.getId());

        // Show action if feature contains factsheet and not showing thumbnail.
        holder.binding.actionIcon.setVisibility(
                !hasThumbnail && featureItem.hasFactsheet() ? View.VISIBLE : View.GONE);
        holder.binding.actionIcon.setTag(ViewIds.tagItemType, (byte) 1);
        holder.binding.actionIcon.setTag(ViewIds.tagItemId, featureItem.getId());

        // The arrow follows the expansion state; expandGroup and collapseGroup call
        // notifyItemChanged on this row so that it rebinds with the new icon.
        holder.binding.trailingIcon.setImageResource(isGroupExpanded(groupPosition)
                ? IconResIds.iconCollapse
                : IconResIds.iconExpand);
    }

    /**
     * Returns the new state, so true means the group was just expanded. onGroupClicked passes this
     * value on to the expandListener.
     */
    private boolean toggleGroup(ExpandableListPosition position) {
        boolean isExpanded = isGroupExpanded(position.groupPos);
        if (isExpanded) {
            collapseGroup(position.groupPos);
        } else {
            expandGroup(position.groupPos);
        }
        return !isExpanded;
    }

    private void bindGroupingViewHolder(GroupingViewHolder holder, int flatPosition, int groupPosition) {
        Logger.info("bindGroupingViewHolder: %d", flatPosition);

        // Grouping rows (feature type 3) show a card with an optional thumbnail and a badge for
        // features that have child features.
        FeatureItem featureItem = getDataItemAt(groupPosition);

        holder.itemView.setTag(ViewIds.tagItemId, featureItem.getId());
        holder.itemView.setTag(ViewIds.tagItemType, (byte) 1);

        holder.binding.label.setText(featureItem.getName());

        boolean hasThumbnail = featureItem.hasThumbnail();

        if (hasThumbnail) {
            String thumbnailPath = ContentPaths.getThumbPath(featureItem.getThumbnailPath());

            ImageLoader.load(
                    requestManager,
                    holder.binding.icon,
                    thumbnailPath,
                    requestOptions
            );
        } else {
            ImageLoader.clear(requestManager, holder.binding.icon);
        }

        holder.binding.icon.setVisibility(hasThumbnail ? View.VISIBLE : View.GONE);
        holder.binding.frame.setTag(ViewIds.tagItemType, (byte) 1);
        holder.binding.frame.setTag(ViewIds.tagItemId, featureItem.getId());
        // The frame, which carries the click tags and listener, is hidden together with the icon
        // when there is no thumbnail, so it cannot be tapped then.
        holder.binding.frame.setVisibility(hasThumbnail ? View.VISIBLE : View.GONE);

        boolean hasChildFeatures = FeatureUtils.hasChildFeatures(featureItem.getId());

        // The badge's own click is forwarded to the row in createGroupingViewHolder, so a badge
        // tap acts like a tap on the whole card.
        holder.binding.badge.setVisibility(hasChildFeatures ? View.VISIBLE : View.GONE);
    }

    private void bindHistoryViewHolder(HistoryViewHolder holder, int flatPosition, int groupPosition) {
        Logger.info("bindHistoryViewHolder: %d", flatPosition);

        // History rows are used for the currently selected feature and show the group it belongs
        // to plus its comments.
        FeatureItem featureItem = getDataItemAt(groupPosition);

        holder.itemView.setTag(ViewIds.tagItemId, featureItem.getId());
        holder.itemView.setTag(ViewIds.tagItemType, (byte) 1);

        // A group id of -1 means no group, and the fixed noGroupLabel string is shown instead of
        // the formatted group name.
        if (featureItem.getGroupId() != -1) {
            String groupName = NameResolver.getFeatureName2(featureItem.getGroupId());
            String groupLabel = ResourceUtils.getFormattedString(StringIds.groupNameFormat, groupName);
            holder.binding.secondaryLabel.setText(groupLabel);
        } else {
            holder.binding.secondaryLabel.setText(StringIds.noGroupLabel);
        }

        boolean hasComments = featureItem.hasComments();

        // The label is written only when comments exist; otherwise the whole frame is hidden, so
        // any stale text from a recycled holder is never seen.
        if (hasComments) {
            TextUtils2.setHtmlOrPlainText(holder.binding.label, featureItem.getComments());
        }

        holder.binding.frame.setVisibility(hasComments ? View.VISIBLE : View.GONE);
    }

    private void bindInputViewHolder(InputViewHolder holder, int flatPosition, int groupPosition, int childPosition) {
        Logger.info("bindInputViewHolder: %d", flatPosition);

        FeatureItem featureItem = getDataItemAt(groupPosition);

        holder.itemView.setTag(ViewIds.tagItemType, (byte) 1);
        holder.itemView.setTag(ViewIds.tagItemId, featureItem.getId());

        // Stays empty when numeric input exists but getNumericInputHolder returns null, which
        // leaves a blank row with the checked icon.
        String inputString = "";
        boolean isFlag = FeatureUtils.hasNumericInput(featureItem.getId());

        if (isFlag) {
            NumericInputHolder nih = FeatureUtils.getNumericInputHolder(featureItem.getId());
            if (nih != null) {
                inputString = nih.toString();
                // Units are appended after a space, so a value rendered as 12 with units cm
                // displays as 12 cm.
                if (StringUtils.hasContent(featureItem.getUnits())) {
                    inputString = inputString.concat(" ").concat(featureItem.getUnits());
                }
            }
        } else {
            inputString = ResourceUtils.getString2(StringIds.inputPlaceholder);
        }

        holder.binding.text.setText(inputString);
        // The color and the icon both follow whether a value is set: the set color with a checked
        // icon, or the placeholder text in the unset color with an unchecked icon.
        holder.binding.text.setTextColor(ResourceUtils.getColor(isFlag
                ? IntResIds.inputSetColor
                : IntResIds.inputUnsetColor));

        holder.binding.text.setTag(ViewIds.tagItemType, (byte) 1);
        holder.binding.text.setTag(ViewIds.tagItemId, featureItem.getId());

        holder.binding.icon.setClickable(true);
        holder.binding.icon.setImageResource(isFlag
                ? IconResIds.iconChecked
                : IconResIds.iconUnchecked);

        holder.binding.icon.setTag(ViewIds.tagItemType, (byte) 1);
        holder.binding.icon.setTag(ViewIds.tagItemId, featureItem.getId());
    }

    private void bindStateViewHolder(StateViewHolder holder, int flatPosition, int groupPosition, int childPosition) {
        Logger.info("bindStateViewHolder: %d", flatPosition);

        FeatureItem featureItem = getDataItemAt(groupPosition);

        // When the feature has comments, its comments row takes child index 0, so state rows shift
        // down by one. Child 3 then reads state 2; without comments, child 3 reads state 3.
        int statePosition = featureItem.hasComments()
                ? childPosition - 1 : childPosition;

        State state = (State) featureItem.getStates().get(statePosition);

        holder.itemView.setTag(ViewIds.tagItemId, state.getId());
        // Type tag 2 marks a state, and the id is the state id rather than the feature id, so
        // click handlers must read both tags.
        holder.itemView.setTag(ViewIds.tagItemType, (byte) 2);

        holder.binding.label.setText(state.getName());

        boolean hasThumbnail = state.getHasThumbnail();

        if (hasThumbnail) {
            String thumbnailPath = ContentPaths.getThumbPath(state.getThumbnailPath());

            ImageLoader.load(
                    requestManager,
                    holder.binding.icon,
                    thumbnailPath,
                    requestOptions
            );
        } else {
            ImageLoader.clear(requestManager, holder.binding.icon);
        }

        holder.binding.iconFrame.setVisibility(hasThumbnail ? View.VISIBLE : View.GONE);
        holder.binding.iconFrame.setTag(ViewIds.tagItemType, (byte) 2);
        holder.binding.iconFrame.setTag(ViewIds.tagItemId, state.getId());
        // The fact sheet action takes the thumbnail's place: it is shown only when the state has
        // no thumbnail and has a fact sheet.
        holder.binding.action.setVisibility(!hasThumbnail && state.getHasFactSheet() ? View.VISIBLE : View.GONE);
        holder.binding.action.setTag(ViewIds.tagItemType, (byte) 2);
        holder.binding.action.setTag(ViewIds.tagItemId, state.getId());

        boolean isFlag = FeatureUtils.isStateSelected(state.getId());

        holder.binding.badge.setImageResource(isFlag
                ? IconResIds.iconChecked
                : IconResIds.iconUnchecked);

        // Only a state that is unselected and disabled is dimmed to disabledAlpha; a selected
        // state stays fully opaque even if it is disabled.
        if (isFlag || !FeatureUtils.isStateDisabled(state.getId())) {
            holder.binding.labelFrame.setAlpha(1.0F);
        } else {
            float alpha = ResourceUtils.getFloat(DimenResIds.disabledAlpha);
            holder.binding.labelFrame.setAlpha(alpha);
        }

        holder.binding.badge.setClickable(true);
        holder.binding.badge.setTag(ViewIds.tagItemType, (byte) 2);
        holder.binding.badge.setTag(ViewIds.tagItemId, state.getId());
    }

    private boolean isExpandable(int groupPosition) {
        return getDataItemAt(groupPosition).isExpandable();
    }

    /**
     * The id is marked collapsed before any notification so that item counts RecyclerView reads
     * afterwards already leave out the children. The group row is redrawn for its arrow icon, then
     * the childCount rows right below it are removed.
     */
    private void collapseGroup(int groupPos) {
        Logger.debug("collapseGroup: %d", groupPos);

        int featureId = getDataItemAt(groupPos).getId();
        expandedGroups.put(featureId, false);

        final int itemPosition = getFlatPositionOfGroup(groupPos);
        notifyItemChanged(itemPosition);

        // getChildCount must equal the child count used by getFlatSizeOfGroup, or the removed
        // range and the new item count would disagree.
        int childCount = getDataItemAt(groupPos).getChildCount();
        if (childCount > 0) {
            notifyItemRangeRemoved(itemPosition + 1, childCount);
        }
    }

    private CommentsViewHolder createCommentsViewHolder(ViewGroup parent, int viewType) {
        FrameTextBinding2 binding = FrameTextBinding2.inflate(inflater, parent, false);

        CommentsViewHolder holder = new CommentsViewHolder(binding);

        return holder;
    }

    /**
     * The placeholder text is set once here, and onBindViewHolder binds nothing for it. The
     * lower-cased featuresLabel string is inserted into the singular or plural template according
     * to mode.
     */
    private ItemViewHolder createEmptyViewHolder(ViewGroup parent, int layoutResId) {
        View itemView = inflater.inflate(layoutResId, parent, false);

        TextView textView = itemView.findViewById(ViewIds.emptyText);

        String text = (1 == mode)
                ? ResourceUtils.getFormattedString(
                        StringIds.emptyPlaceholderOne,
                        ResourceUtils.getString2(StringIds.featuresLabel).toLowerCase())
                : ResourceUtils.getFormattedString(
                        StringIds.emptyPlaceholderOther,
                        ResourceUtils.getString2(StringIds.featuresLabel).toLowerCase());

        textView.setText(text);

        ItemViewHolder viewHolder = new ItemViewHolder(itemView);

        return viewHolder;
    }

    private FeatureViewHolder createFeatureViewHolder(ViewGroup parent, int viewType) {
        IconGridBinding binding = IconGridBinding.inflate(inflater, parent, false);

        FeatureViewHolder holder = new FeatureViewHolder(binding);

        // Thumbnail and action taps go to the LoadListener through onItemClick and do not toggle
        // the group.
        holder.binding.iconFrame.setOnClickListener(this::onItemClick);
        holder.binding.actionIcon.setOnClickListener(this::onItemClick);

        return holder;
    }

    private GroupingViewHolder createGroupingViewHolder(ViewGroup parent, int viewType) {
        CardWithIconsBinding binding = CardWithIconsBinding.inflate(inflater, parent, false);

        GroupingViewHolder holder = new GroupingViewHolder(binding);

        holder.binding.frame.setOnClickListener(this::onItemClick);
        // Forwards the badge tap as a click on the whole row view, so it takes whatever path a row
        // tap takes.
        holder.binding.badge.setOnClickListener(view -> performGroupClick(holder, view));

        return holder;
    }

    private HistoryViewHolder createHistoryViewHolder(ViewGroup parent, int viewType) {
        ToolbarRowBinding binding = ToolbarRowBinding.inflate(inflater, parent, false);

        HistoryViewHolder holder = new HistoryViewHolder(binding);

        // The toolbar icon tap is likewise turned into a row click on the history item.
        holder.binding.icon.setOnClickListener(view -> performHistoryClick(holder, view));

        return holder;
    }

    private InputViewHolder createInputViewHolder(ViewGroup parent, int viewType) {
        IconTextBinding iconTextBinding = IconTextBinding.inflate(inflater, parent, false);

        InputViewHolder holder = new InputViewHolder(iconTextBinding);

        holder.binding.text.setOnClickListener(this::onItemClick);
        holder.binding.icon.setOnClickListener(this::onItemClick);

        return holder;
    }

    private StateViewHolder createStateViewHolder(ViewGroup parent, int viewType) {
        GridItemBinding binding = GridItemBinding.inflate(inflater, parent, false);

        StateViewHolder holder = new StateViewHolder(binding);

        // The three tappable views of a state row all report to onItemClick; the badge's tags
        // carry the state id that bindStateViewHolder set.
        holder.binding.iconFrame.setOnClickListener(this::onItemClick);
        holder.binding.action.setOnClickListener(this::onItemClick);
        holder.binding.badge.setOnClickListener(this::onItemClick);

        return holder;
    }

    /**
     * Mirror of collapseGroup: it records the expanded flag by feature id, redraws the group row,
     * then announces childCount inserted rows starting just after the group.
     */
    private void expandGroup(int groupPos) {
        Logger.debug("expandGroup: %d", groupPos);

        int featureId = getDataItemAt(groupPos).getId();
        expandedGroups.put(featureId, true);

        final int itemPosition = getFlatPositionOfGroup(groupPos);
        notifyItemChanged(itemPosition);

        int childCount = getDataItemAt(groupPos).getChildCount();
        if (childCount > 0) {
            Logger.debug("notifyItemRangeInserted: %d - %d", itemPosition + 1, childCount);
            notifyItemRangeInserted(itemPosition + 1, childCount);
        }
    }

    private int getChildViewType2(int groupPosition, int childPosition) {
        FeatureItem featureItem = getDataItemAt(groupPosition);

        return featureItem.getChildViewType(childPosition);
    }

    /**
     * Adds the sizes of all earlier groups. With groups of sizes 1, 4 and 1, group 2 starts at
     * flat position 5. Each call costs time linear in the group index.
     */
    private int getFlatPositionOfGroup(int groupPosition) {
        int flatIndex = 0;
        for (int idx = 0; idx < groupPosition; idx++) {
            flatIndex += getFlatSizeOfGroup(idx);
        }
        return flatIndex;
    }

    // Group view types: 1 = history, 2 = grouping, 3 = feature.
    private int getItemViewTypeForData(int groupPosition) {
        FeatureItem item = getDataItemAt(groupPosition);

        // The selected feature wins over the feature type, so a selected grouping feature still
        // renders as a history row.
        return item.getId() == selectedFeatureId
                ? 1
                : item.getFeatureType() == 3
                    ? 2
                    : 3;
    }

    /**
     * posInfo.type 1 marks a child row and 2 a group row; any other value fails fast.
     */
    private int getViewTypeForPosition(ExpandableListPosition posInfo) {
        switch (posInfo.type) {
            case 1:
                // Child row...
                return getChildViewType2(posInfo.groupPos, posInfo.childPos);
            case 2:
                // Group row...
                return getItemViewTypeForData(posInfo.groupPos);
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Converts the incoming flat position into a group position plus optionally
     * the child position if present.
     *
     * @param flatPos The flat position.
     * @return An ExpandableListPosition object holding the group position and
     *         optionally the child position as well.
     */
    private ExpandableListPosition getExpandableListPosition(int flatPos) {
        // Walks the groups and takes each group's size off the remaining offset. With sizes 1, 4
        // and 1, flat 3 gives child 1 of group 1 (3 to 2, then 2 is under 4, minus 1 for the group
        // row), and flat 5 gives group 2.
        int currentPos = flatPos;
        int count = getDataCount();

        for (int idx = 0; idx < count; idx++) {
            final int groupSize = getFlatSizeOfGroup(idx);

            if (currentPos == 0) {
                return ExpandableListPosition.groupPosition(idx);
            }

            if (currentPos < groupSize) {
                currentPos--;   //  decrement due to group position...
                return ExpandableListPosition.childPosition(idx, currentPos);
            }

            currentPos -= groupSize;
        }

        // Reached when flatPos is negative or not below getFlatCount.
        throw new IllegalArgumentException("Invalid flat position: " + flatPos);
    }

    /**
     * Sum of all group sizes: one row per group plus the child rows of each expanded group.
     */
    private int getFlatCount() {
        int flatCount = 0;
        int count = getDataCount();
        for (int idx = 0; idx < count; idx++) {
            int childCount = getFlatSizeOfGroup(idx);
            flatCount += childCount;
        }
        return flatCount;
    }

    // Child view types: 4 = comments, 5 = state, 6 = input.
    private boolean isStateOrCommentsType(int viewType) {
        return viewType == 4
                || viewType == 5
                || viewType == 6;
    }

    /**
     * Returns whether or not the group at position 'groupPos' is presently expanded or collapsed.
     *
     * @param groupPos the position of the group
     * @return true if the group at position 'groupPos' is expanded, otherwise false
     */
    private boolean isGroupExpanded(int groupPos) {
        int featureId = getDataItemAt(groupPos).getId();
        // Returns false for any id never stored, so a newly added feature starts collapsed unless
        // added with expanded set to true.
        return expandedGroups.get(featureId);
    }

    private boolean isFeatureType(int type) {
        return type == 1
                || type == 2
                || type == 3;
    }

    private static void performGroupClick(GroupingViewHolder holder, View view) {
        holder.itemView.performClick();
    }

    private static void performHistoryClick(HistoryViewHolder holder, View view) {
        holder.itemView.performClick();
    }

    /**
     * Assumes a LinearLayoutManager; offset 0 puts the target row's top edge at the top of the
     * list.
     */
    private void scrollToPosition(int position) {
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();

        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * An expanded group takes its row plus getChildCount rows; a collapsed group takes only its
     * row. An expanded group with no children is still size 1.
     */
    private int getFlatSizeOfGroup(int groupPosition) {
        if (isGroupExpanded(groupPosition)) {
            return getDataItemAt(groupPosition).getChildCount() + 1;
        } else {
            return 1;
        }
    }

    private void bindChildViewHolder(
            RecyclerView.ViewHolder holder, int flatPos, int groupPos, int childPos) {
        // A child view type outside 4 to 6 matches no case and leaves the holder as it is.
        int viewType = getChildViewType2(groupPos, childPos);
        switch (viewType) {
            case 4:
                bindCommentsViewHolder((CommentsViewHolder) holder, flatPos, groupPos, childPos);
                break;
            case 5:
                bindStateViewHolder((StateViewHolder) holder, flatPos, groupPos, childPos);
                break;
            case 6:
                bindInputViewHolder((InputViewHolder) holder, flatPos, groupPos, childPos);
                break;
        }
    }

    /**
     * The switch repeats getItemViewTypeForData, so the holder cast matches the holder that
     * onCreateViewHolder built for this type.
     */
    private void bindGroupViewHolder(RecyclerView.ViewHolder holder, int flatPos, int groupPos) {
        int viewType = getItemViewTypeForData(groupPos);
        switch (viewType) {
            case 2:
                bindGroupingViewHolder((GroupingViewHolder) holder, flatPos, groupPos);
                break;
            case 3:
                bindFeatureViewHolder((FeatureViewHolder) holder, flatPos, groupPos);
                break;
            case 1:
                bindHistoryViewHolder((HistoryViewHolder) holder, flatPos, groupPos);
                break;
        }
    }

    private ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 5:
                // The layout id passed here arrives as the create methods' viewType argument; each
                // create method inflates its own binding instead.
                return createStateViewHolder(parent, LayoutIds2.stateItemLayout);
            case 6:
                return createInputViewHolder(parent, LayoutIds2.inputItemLayout);
            case 4:
                return createCommentsViewHolder(parent, LayoutIds2.commentsItemLayout);
            default:
                throw new IllegalArgumentException();
        }
    }

    private GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 3:
                return createFeatureViewHolder(parent, LayoutIds2.featureItemLayout);
            case 2:
                return createGroupingViewHolder(parent, LayoutIds2.groupingItemLayout);
            case 1:
                return createHistoryViewHolder(parent, LayoutIds2.historyItemLayout);
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Ignored while no LoadListener is set.
     */
    private void onItemClick(View view) {
        if (clickListener != null) {
            clickListener.onViewClicked(view);
        }
    }

    public void refreshFeature(int featureId) {
        Logger.debug("refreshFeature: %d", featureId);

        // An id that is not in the list is ignored.
        int position = getDataItemPosition(featureId);
        if (position != -1) {
            int parentFlatPos = getFlatPositionOfGroup(position);
            int parentFlatSize = getFlatSizeOfGroup(position);

            // For an expanded group the range covers the group row and every child row, so all of
            // them rebind without changing the expansion state.
            if (parentFlatSize > 1) {
                // Keep group collapsed or expanded but update all child items too...
                notifyItemRangeChanged(parentFlatPos, parentFlatSize);
            } else {
                // Update group position only...
                notifyItemChanged(parentFlatPos);
            }
        }
    }

    public void refreshFeatureState(int featureId, int stateId) {
        Logger.debug("refreshFeatureState: %d, stateId: %d", featureId, stateId);

        int position = getDataItemPosition(featureId);
        if (position == -1) return;

        // Nothing is redrawn for a collapsed group, because its state rows are not laid out. The
        // row offset also skips the comments row when present; for a state at index 2 without
        // comments, the offset is parent + 3.
        if (isGroupExpanded(position)) {
            final int parentFlatPos = getFlatPositionOfGroup(position);
            FeatureItem item = getDataItemAt(position);
            for (int idx = 0; idx < item.getStateCount(); idx++) {
                State currState = (State) item.getStates().get(idx);
                if (currState.getId() == stateId) {
                    int itemPosition = parentFlatPos + (idx + 1) + (item.hasComments() ? 1 : 0);
                    notifyItemChanged(itemPosition);
                    break;
                }
            }
        }
    }

    /**
     * Keys must match saveInstanceState. Each array is replaced wholesale, and no change is sent
     * to RecyclerView from here.
     */
    public void restoreInstanceState(Bundle bundle) {
        if (bundle.containsKey("_expanded_comments")) {
            ExpandedState expandedStates = bundle.getParcelable(
                    "_expanded_comments");
            this.expandedComments = expandedStates.getSparseArray();
        }
        if (bundle.containsKey("_expanded_groups")) {
            ExpandedState expandedStates = bundle.getParcelable(
                    "_expanded_groups");
            this.expandedGroups = expandedStates.getSparseArray();
        }
    }

    /**
     * Both expansion maps are stored; the item list and selectedFeatureId are not part of the
     * bundle.
     */
    public void saveInstanceState(Bundle bundle) {
        bundle.putParcelable("_expanded_comments",
                new ExpandedState(expandedComments));
        bundle.putParcelable("_expanded_groups",
                new ExpandedState(expandedGroups));
    }

    /**
     * The flat position is computed now, but the scroll runs scrollDelayMs later on the main
     * thread; nothing is posted when no RecyclerView is attached.
     */
    public void scrollToFeature(int groupPosition) {
        final int itemPos = getFlatPositionOfGroup(groupPosition);

        if (recyclerView != null) {
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> scrollToPosition(itemPos), scrollDelayMs);
        }
    }

    /**
     * Sends no change notification, so rows already bound keep their current line limit until they
     * are rebound.
     */
    public void setExpandCollapseEnabled(boolean enabled) {
        this.expandCollapseEnabled = enabled;
    }

    /**
     * Unlike onGroupClicked, it neither checks isExpandable nor informs the expandListener, and it
     * does not compare against the current state.
     */
    public void setGroupExpanded(int groupPosition, boolean expand) {
        if (expand) {
            expandGroup(groupPosition);
        } else {
            collapseGroup(groupPosition);
        }
    }

   public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void setClickListener(LoadListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The feature's position is looked up by id after appending, so a duplicate id resolves to the
     * first match. With expanded true and two children, one row is inserted at the group position
     * p and two more are inserted at p + 1.
     */
    public void addFeature(FeatureItem featureItem, boolean expanded) {
        items.add(featureItem);
        // Evaluated after the add, so the placeholder flag ends false here.
        emptyPlaceholderPending = getDataCount() == 0;
        int groupPos = getDataItemPosition(featureItem.getId());
        if (expanded) {
            expandedGroups.put(featureItem.getId(), true);
        }
        int itemPosition = getFlatPositionOfGroup(groupPos);
        notifyItemInserted(itemPosition);
        int groupSize = getFlatSizeOfGroup(groupPos);
        if (groupSize > 1) {
            notifyItemRangeInserted(itemPosition + 1, groupSize - 1);
        }
    }

    /**
     * Flips the comments flag stored under this row's group position and redraws only the row at
     * flatPos. The flag is read by bindCommentsViewHolder, and the call does nothing while
     * expand/collapse is disabled.
     */
    public void toggleGroupAtFlatPosition(int flatPos) {
        if (!expandCollapseEnabled) return;
        ExpandableListPosition posInfo = getExpandableListPosition(flatPos);
        boolean isExpanded = expandedComments.get(posInfo.groupPos);
        expandedComments.put(posInfo.groupPos, !isExpanded);
        notifyItemChanged(flatPos);
    }

    /**
     * The feature id must already be present. The expansion flag is keyed by id, so it carries
     * over, and only the new item's child count changes the group size.
     */
    public void updateFeature(FeatureItem featureItem) {
        int groupPos = getDataItemPosition(featureItem.getId());

        int oldSize = getFlatSizeOfGroup(groupPos);

        items.set(groupPos, featureItem);

        int flatPos = getFlatPositionOfGroup(groupPos);
        notifyItemChanged(flatPos);

        int newSize = getFlatSizeOfGroup(groupPos);
        // Rows present both before and after are marked changed, and only the difference is
        // inserted or removed. Growing from 3 to 5 changes 2 rows after the group and inserts 2 at
        // flatPos + 3; shrinking from 5 to 2 changes 1 and removes 3 at flatPos + 2.
        if (newSize > oldSize) {
            int delta = newSize - oldSize;
            notifyItemRangeChanged(flatPos + 1, newSize - delta - 1);
            notifyItemRangeInserted(flatPos + (newSize - delta - 1) + 1, delta);
        } else {
            int delta = oldSize - newSize;
            notifyItemRangeChanged(flatPos + 1, oldSize - delta - 1);
            notifyItemRangeRemoved(flatPos + (oldSize - delta - 1) + 1, delta);
        }
    }

    public void updateFeatures(int parentId, List newItems) {
        Logger.debug("updateFeatures: %d", parentId);
        // Expansion is reset only when the parent changes, so reloading the same parent keeps
        // groups and comments open.
        if (selectedFeatureId != parentId) {
            expandedComments.clear();
            expandedGroups.clear();
        }
        selectedFeatureId = parentId;
        items.clear();
        items.addAll(newItems);
        emptyPlaceholderPending = getDataCount() == 0;
        // The item animator is detached during the full reset, and a fresh DefaultItemAnimator is
        // installed once the change has been posted.
        recyclerView.setItemAnimator(null);
        notifyDataSetChanged();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Collapses every group and every comments row, then rebinds the whole list.
     */
    public void clearExpandedState() {
        expandedComments.clear();
        expandedGroups.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onChildClicked(int position, View view) {
        Logger.debug("onChildClicked: %d", position);

        if (listener != null) {
            listener.onItemClicked(position, view);
        }
    }

    @Override
    public void onGroupClicked(int position, View view) {
        Logger.debug("onGroupClicked: %d", position);

        if (listener != null) {
            listener.onItemClicked(position, view);
        }

        ExpandableListPosition posInfo = getExpandableListPosition(position);

        if (isExpandable(posInfo.groupPos)) {
            boolean isExpanded = toggleGroup(posInfo);
            if (expandListener != null) {
                expandListener.onGroupExpandedChanged(posInfo.groupPos, isExpanded);
            }
        }
    }

    /**
     * Linear search that returns the first item with this id, or null.
     */
    public FeatureItem findFeatureById(int featureId) {
        int count = getDataCount();
        for (int idx = 0; idx < count; idx++) {
            FeatureItem item = (FeatureItem) items.get(idx);
            if (item.getId() == featureId) {
                return item;
            }
        }

        return null;
    }

    @Override
    public FeatureItem getDataItemAt(int position) {
        // Any position at or past the end returns null, and callers that dereference the result
        // directly need a valid position.
        if (items != null && position < items.size()) {
            return (FeatureItem) items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getDataCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Returns the data set position of the feature item with the given id.
     *
     * @param featureId id of the feature item
     * @return int position of the feature item in list OR -1 if none found.
     */
    public int getDataItemPosition(int featureId) {
        int count = getDataCount();
        for (int idx = 0; idx < count; idx++) {
            FeatureItem item = (FeatureItem) items.get(idx);
            if (item.getId() == featureId) {
                return idx;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;

        // Data rows take priority; one placeholder row appears only for an empty list without a
        // selected feature, and otherwise the count is zero.
        if (getDataCount() > 0) {
            count = getFlatCount();
        } else if (isEmptyPlaceholderShown()) {
            //  display empty placeholder view...
            count = 1;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;

        // The placeholder takes view type 0, which onCreateViewHolder maps to the empty layout.
        if (position == 0 && isEmptyPlaceholderShown()) {
            //  display empty placeholder view...
            return viewType;
        }

        ExpandableListPosition posInfo = getExpandableListPosition(position);

        viewType = getViewTypeForPosition(posInfo);

        return viewType;
    }

    public int getSelectedFeatureId() {
        return selectedFeatureId;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;
    }

    /**
     * Each bind recomputes the group and child pair from the flat position and rechecks the view
     * type before casting the holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0 && isEmptyPlaceholderShown()) {
            //  display empty placeholder view...
            return;
        }

        ExpandableListPosition posInfo = getExpandableListPosition(position);
        int itemType = getViewTypeForPosition(posInfo);
        if (isFeatureType(itemType)) {
            bindGroupViewHolder(holder, position, posInfo.groupPos);
        } else if (isStateOrCommentsType(itemType)) {
            bindChildViewHolder(holder, position, posInfo.groupPos, posInfo.childPos);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isFeatureType(viewType)) {
            GroupViewHolder holder = createGroupViewHolder(parent, viewType);
            // Group and child holders are given this adapter, which implements the group and child
            // click callbacks that report row taps.
            holder.attach(this);
            return holder;
        } else if (isStateOrCommentsType(viewType)) {
            ChildViewHolder holder = createChildViewHolder(parent, viewType);
            holder.attach(this);
            return holder;
        } else if (viewType == 0) {
            //  display empty placeholder view...
            return createEmptyViewHolder(parent, LayoutIds2.emptyItemLayout);
        }

        // Any view type not produced by getItemViewType ends here.
        throw new IllegalArgumentException();
    }

    public void refreshAll() {
        Logger.debug("refreshAll...");
        notifyDataSetChanged();
    }

    /**
     * Each holder keeps its generated binding in a package-visible field, so the bind methods can
     * reach its views directly.
     */
    public static class InputViewHolder extends ChildViewHolder {

        IconTextBinding binding;

        public InputViewHolder(IconTextBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }

    public static class StateViewHolder extends ChildViewHolder {

        GridItemBinding binding;

        public StateViewHolder(GridItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }

    public static class CommentsViewHolder extends ChildViewHolder {

        FrameTextBinding2 binding;

        public CommentsViewHolder(FrameTextBinding2 binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }

    /**
     * Group holders pair with view types 3 (feature), 2 (grouping) and 1 (history); the child
     * holders above pair with 6 (input), 5 (state) and 4 (comments).
     */
    public static class FeatureViewHolder extends GroupViewHolder {

        IconGridBinding binding;

        public FeatureViewHolder(IconGridBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }

    public static class GroupingViewHolder extends GroupViewHolder {

        CardWithIconsBinding binding;

        public GroupingViewHolder(CardWithIconsBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }

    public static class HistoryViewHolder extends GroupViewHolder {

        ToolbarRowBinding binding;

        public HistoryViewHolder(ToolbarRowBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }
    }
}
