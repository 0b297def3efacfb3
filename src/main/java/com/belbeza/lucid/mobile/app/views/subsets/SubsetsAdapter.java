/*
 * Shows a mixed list of header and subset rows in a RecyclerView and lets the user toggle subsets
 * on and off. setItems loads the entries, and getItemViewType reads each entry's view type.
 * onCreateViewHolder and onBindViewHolder use that type to pick the header or subset layout and
 * binding. A click on a subset row's container goes to toggleSelection, which flips the entry's
 * flag, notifies the optional SelectionListener and calls o with that index. The items list is the
 * only state, and every callback reads it.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.lucid.mobile.app.views.subsets.model.BaseItem;
import com.belbeza.lucid.mobile.app.views.subsets.model.HeaderItem;
import com.belbeza.lucid.mobile.app.views.subsets.model.SubsetItem;

import listeners.SubsetSelectionListener;

import java.util.ArrayList;
import java.util.List;

import app.core.IconIds;
import app.core.LayoutIds;
import app.core.ResourceIds;

public class SubsetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    private final LayoutInflater inflater;

    private SubsetSelectionListener listener;

    /**
     * Entries are dispatched by getViewType: 0 is bound as a header and 1 as a subset. setItems
     * replaces the whole content of this list.
     */
    private List<SubsetItem> items = new ArrayList<>();

    public SubsetsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns without touching the holder when the entry at index is not a header, so the holder
     * keeps whatever text it had.
     */
    private void bindHeader(HeaderViewHolder viewHolder, int index) {
        BaseItem item = items.get(index);
        if (item.getViewType() != 0) {
            return;
        }

        HeaderItem headerItem = (HeaderItem) item;
        viewHolder.textView.setText(headerItem.getName());
    }

    private void bindSubset(SubsetViewHolder viewHolder, int index) {
        BaseItem item = items.get(index);
        if (item.getViewType() != 1) {
            return;
        }

        SubsetItem subsetItem = (SubsetItem) item;
        viewHolder.textView.setText(subsetItem.getSubset().getName());

        // Selected subsets show the checked icon and others the unchecked one. The drawable is
        // fetched again from the context on every bind.
        int drawableId = subsetItem.isSelected() ? IconIds.checkedIcon : IconIds.uncheckedIcon;
        viewHolder.checkBox.setImageDrawable(ContextCompat.getDrawable(context, drawableId));
    }

    private HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewId) {
        View view = inflater.inflate(LayoutIds.headerLayout, parent, false);
        return new HeaderViewHolder(view);
    }

    private SubsetViewHolder createSubsetViewHolder(ViewGroup parent, int viewId) {
        View view = inflater.inflate(LayoutIds.subsetLayout, parent, false);
        final SubsetViewHolder holder = new SubsetViewHolder(view);
        // toggleSelection receives holder.k(), which is evaluated each time the listener runs, not
        // once here, since one holder is bound to many rows over time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    toggleSelection(position);
                }
            }
        });
        return holder;
    }

    /**
     * Flips the selection flag of a subset entry, reports the subset id and the new flag to the
     * listener if one is set, then calls o(index). Header entries are ignored. Example: a selected
     * subset with id 7 becomes unselected and the listener gets (7, false).
     */
    private void toggleSelection(int index) {
        BaseItem item = items.get(index);
        if (item.getViewType() != 1) {
            return;
        }

        SubsetItem subsetItem = (SubsetItem) item;
        subsetItem.setSelected(!subsetItem.isSelected());

        if (listener != null) {
            listener.onSubsetSelectionChanged(subsetItem.getSubset().getId(), subsetItem.isSelected());
        }

        notifyItemChanged(index);
    }

    /**
     * Collects the subset id of every entry in items, in list order. With no items the result is
     * an empty list.
     */
    public List<Integer> getSelectedIds() {
        List<Integer> ids = new ArrayList<>();
        if (items != null) {
            for (SubsetItem item : items) {
                ids.add(item.getSubset().getId());
            }
        }
        return ids;
    }

    public void setListener(SubsetSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given entries into the adapter's own list rather than keeping the caller's list,
     * so later changes to subsets do not reach the adapter. A null argument throws from addAll.
     */
    public void setItems(List<SubsetItem> subsets) {
        items.clear();
        items.addAll(subsets);
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside 0 to item count minus 1 throws, so a bind never reads a missing
        // entry.
        if (position < 0 || position >= getItemCount()) {
            throw new IllegalArgumentException();
        }
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        int type = getItemViewType(index);
        // Only types 0 and 1 are bound. The cast to the matching holder class holds because
        // onCreateViewHolder built the holder for the same type.
        switch (type) {
            case 0:
                bindHeader((HeaderViewHolder) viewHolder, index);
                break;
            case 1:
                bindSubset((SubsetViewHolder) viewHolder, index);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        switch (type) {
            case 0:
                return createHeaderViewHolder(parent, type);
            case 1:
                return createSubsetViewHolder(parent, type);
            default:
                break;
        }
        // Any view type other than 0 or 1 ends here with an exception.
        throw new IllegalArgumentException();
    }

    /**
     * textView is filled by ButterKnife.bind in the constructor, through the matching _ViewBinding
     * class.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(ResourceIds.textViewId)
        TextView textView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class SubsetViewHolder extends RecyclerView.ViewHolder {

        @BindView(ResourceIds.containerId)
        ViewGroup container;

        @BindView(ResourceIds.textViewId)
        TextView textView;

        @BindView(ResourceIds.checkBoxId)
        ImageView checkBox;

        public SubsetViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
