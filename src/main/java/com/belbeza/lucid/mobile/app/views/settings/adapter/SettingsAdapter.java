/*
 * Feeds a RecyclerView with settings rows of four view types taken from each SettingsItem: 0
 * header, 1 plain action, 2 action whose hint is a format string, 3 toggle. onCreateViewHolder
 * inflates one of three layouts per type, with types 1 and 2 sharing the action layout, and
 * attaches click handlers. onBindViewHolder dispatches on the same type to a bind method that
 * writes the texts and tags the row with the item key and position. Every click is passed
 * unchanged to one listener set by the owning screen, which reads those tags back to decide what
 * to do.
 */
package com.belbeza.lucid.mobile.app.views.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.lucid.mobile.app.views.settings.model.SettingsItem;

import listeners.LoadListener;

import java.util.ArrayList;
import java.util.List;

import app.core.LayoutIds;
import app.core.ResourceIds;
import app.core.StringIds;

import util.PermissionUtils;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Null until setClickListener is called; clicks that arrive before then are dropped.
     */
    private LoadListener clickListener;
    /**
     * The adapter's own list; setItems copies into it, so later changes to the caller's list are
     * not seen until setItems runs again.
     */
    private List<SettingsItem> items = new ArrayList<>();

    public SettingsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    private void bindActionItem(ActionViewHolder viewHolder, int position) {
        // Each bind method re-checks the item's view type and returns before touching the holder
        // if it differs, so a mismatched call leaves the row's old contents in place.
        SettingsItem item = getItem(position);

        // view type 1: action
        if (item.getViewType() != 1) return;

        // The key and position tags are what the click listener reads back to tell which row was
        // pressed and which position to refresh.
        viewHolder.container.setTag(ResourceIds.TAG_KEY, item.getKey());
        viewHolder.container.setTag(ResourceIds.TAG_POSITION, position);

        viewHolder.textView1.setText(item.getName());
        viewHolder.textView2.setText(item.getHint());
    }

    private void bindFormattedAction(ActionViewHolder viewHolder, int position) {
        SettingsItem item = getItem(position);
        String hint;

        // view type 2: action with a formatted hint
        if (item.getViewType() != 2) return;

        viewHolder.container.setTag(ResourceIds.TAG_KEY, item.getKey());
        viewHolder.container.setTag(ResourceIds.TAG_POSITION, position);

        viewHolder.textView1.setText(item.getName());

        // Only the matching-type item fills its hint. A value of 1 picks the specific wording and
        // anything else the default; e.g. value 0 puts the default string into the hint's format
        // placeholder.
        if (item.getKey().equals("key_matching_type")) {
            String matchingDefault = PermissionUtils.getString(StringIds.MATCHING_TYPE_DEFAULT);
            String matching;

            matching = matchingDefault;
            if (item.getValue() == 1) matching = PermissionUtils.getString(StringIds.MATCHING_TYPE_SPECIFIC);

            hint = String.format(item.getHint(), matching);
        } else {
            hint = item.getHint();
        }

        viewHolder.textView2.setText(hint);
    }

    private void bindHeader(HeaderViewHolder viewHolder, int position) {
        SettingsItem item = getItem(position);

        // view type 0: header
        if (item.getViewType() != 0) return;

        viewHolder.textView.setText(item.getName());
    }

    private void bindToggle(ToggleViewHolder viewHolder, int position) {
        SettingsItem item = getItem(position);

        // view type 3: toggle
        if (item.getViewType() != 3) return;

        viewHolder.container.setTag(ResourceIds.TAG_KEY, item.getKey());
        viewHolder.container.setTag(ResourceIds.TAG_POSITION, position);

        viewHolder.textView1.setText(item.getName());
        viewHolder.textView2.setText(item.getHint());

        // The switch carries only the key tag; the activity's switch branch stores the checked
        // state under that key and never reads a position.
        viewHolder.toggle.setTag(ResourceIds.TAG_KEY, item.getKey());
        // Any value other than 1 shows the switch off.
        viewHolder.toggle.setChecked(item.getValue() == 1);
    }

    private ActionViewHolder createActionViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.ACTION_ITEM, parent, false);
        ActionViewHolder viewHolder = new ActionViewHolder(view);

        // Action rows of types 1 and 2 both end up here, so they report clicks the same way.
        viewHolder.container.setOnClickListener(view2 -> onActionClick(view2));

        return viewHolder;
    }

    private HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.HEADER_ITEM, parent, false);

        return new HeaderViewHolder(view);
    }

    private ToggleViewHolder createToggleViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.TOGGLE_ITEM, parent, false);
        ToggleViewHolder viewHolder = new ToggleViewHolder(view);

        viewHolder.container.setOnClickListener(view2 -> onToggleRowClick(view2));
        // Row and switch have separate handlers, so the listener receives either the container
        // view or the switch view and can tell them apart by id.
        viewHolder.toggle.setOnClickListener(view2 -> onSwitchClick(view2));

        return viewHolder;
    }

    private void onActionClick(View view) {
        if (clickListener != null) {
            clickListener.onViewClicked(view);
        }
    }

    private void onToggleRowClick(View view) {
        if (clickListener != null) {
            clickListener.onViewClicked(view);
        }
    }

    private void onSwitchClick(View view) {
        if (clickListener != null) {
            clickListener.onViewClicked(view);
        }
    }

    public SettingsItem getItem(int position) {
        // Returns null rather than throwing for an out-of-range position, e.g. -1 or
        // getItemCount().
        if ((position < 0) || (position >= getItemCount())) return null;

        return items.get(position);
    }

    public int getItemIndex(String key) {
        // Keys are compared ignoring case and the first match wins; -1 means no item has the key.
        for (int i=0; items != null && i<items.size(); ++i) {
            if (items.get(i).getKey().equalsIgnoreCase(key)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Same case-insensitive first-match search as getItemIndex, but returns the item itself, or
     * null when none matches.
     */
    public SettingsItem getItemByKey(String key) {
        for (int i=0; items != null && i<items.size(); ++i) {
            SettingsItem item = items.get(i);

            if (item.getKey().equalsIgnoreCase(key)) {
                return item;
            }
        }

        return null;
    }

    public void setClickListener(LoadListener listener) {
        clickListener = listener;
    }

    public void setItems(List<SettingsItem> items) {
        this.items.clear();
        this.items.addAll(items);
        // A full refresh is signalled because the new list may differ in length and order from the
        // old one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike getItem, an out-of-range position here throws.
        if ((position < 0) || (position >= getItemCount())) {
            throw new IllegalArgumentException();
        }

        int viewType = items.get(position).getViewType();

        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        // A view type with no case binds nothing, though onCreateViewHolder throws for such a
        // type.
        switch (viewType) {

            case 0: // header
                bindHeader((HeaderViewHolder) holder, position);
                break;

            case 1: // action
                bindActionItem((ActionViewHolder) holder, position);
                break;

            case 3: // toggle
                bindToggle((ToggleViewHolder) holder, position);
                break;

            case 2: // action with a formatted hint
                bindFormattedAction((ActionViewHolder) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {

            case 0: // header
                return createHeaderViewHolder(parent, viewType);

            case 1: // action
            // Types 1 and 2 share one holder class and layout; they differ only in how the hint is
            // bound.
            case 2: // action with a formatted hint
                return createActionViewHolder(parent, viewType);

            case 3: // toggle
                return createToggleViewHolder(parent, viewType);
        }

        throw new IllegalArgumentException();
    }

    /**
     * The binding class in this package assigns these fields directly, so they cannot be private.
     */
    public static class ActionViewHolder extends RecyclerView.ViewHolder {
        @BindView(ResourceIds.CONTAINER)
        ViewGroup container;
        @BindView(ResourceIds.TEXT_VIEW_1)
        TextView textView1;
        @BindView(ResourceIds.TEXT_VIEW_2)
        TextView textView2;

        public ActionViewHolder(View view) {
            super(view);

            // Finds the matching binding class and fills the annotated fields from the inflated
            // row.
            ButterKnife.bind(this, view);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(ResourceIds.TEXT_VIEW)
        TextView textView;

        public HeaderViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    public static class ToggleViewHolder extends RecyclerView.ViewHolder {
        @BindView(ResourceIds.CONTAINER)
        ViewGroup container;
        @BindView(ResourceIds.TEXT_VIEW_1)
        TextView textView1;
        @BindView(ResourceIds.TEXT_VIEW_2)
        TextView textView2;
        @BindView(ResourceIds.TOGGLE)
        SwitchCompat toggle;

        public ToggleViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
