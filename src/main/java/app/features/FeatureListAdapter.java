/*
 * RecyclerView adapter that lists feature ids as text rows. It pulls items from a pluggable
 * DataSource and shows each id's title from NameResolver. It stores the id as a view tag so click
 * handlers can read it back from the view. Each row's holder registers its own click listener,
 * which forwards the adapter position and the view to the optional ItemListener.
 */
package app.features;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.LayoutIds;
import app.core.ViewIds;

import app.support.NameResolver;

import app.ui.binding.FrameTextBinding;

import app.ui.data.DataSource;

import listeners.ItemListener;

public class FeatureListAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;

    /**
     * Both may stay null: clicks are then ignored and the item count is zero.
     */
    private ItemListener clickListener;
    private DataSource dataSource;

    public FeatureListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setItemClickListener(ItemListener listener) {
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Only view type 0 exists, matching getItemViewType; any other value is rejected with
        // IllegalArgumentException.
        if (viewType == 0) {
            return createFeatureViewHolder(viewGroup, LayoutIds.FEATURE_ITEM);
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {

        // Always true, so every position is bound as a feature row.
        if (getItemViewType(position) == 0) {
            bindViewHolder((FeatureViewHolder) holder0, position);
        }
    }

    @Override
    public int getItemCount() {
        // A missing data source shows an empty list rather than failing.
        return dataSource != null ? dataSource.getDataCount() : 0;
    }

    private void bindViewHolder(FeatureViewHolder holder, int position) {

        // The data source must return Integer ids; for example, with ids [5, 9, 12], position 2
        // yields 12.
        Integer ui = (Integer) dataSource.getDataItemAt(position);

        // Tagging the id lets click handlers get it from the view without going back to the data
        // source.
        holder.itemView.setTag(ViewIds.ITEM_ID_TAG, ui);
        holder.binding.message.setText(NameResolver.getFeatureTitle(ui));
    }

    private FeatureViewHolder createFeatureViewHolder(ViewGroup viewGroup, int layoutId) {

        // The holder is built from FrameTextBinding, so the layoutId argument does not affect the
        // inflated view.
        FrameTextBinding binding = FrameTextBinding.inflate(inflater, viewGroup, false);

        return new FeatureViewHolder(binding);
    }

    private void onItemClicked(int position, View view) {

        if (clickListener != null) {
            // Passes on the adapter position unchanged, which may be RecyclerView.NO_POSITION if
            // the holder is no longer bound.
            clickListener.onItemClick(position, view);
        }
    }

    public class FeatureViewHolder extends RecyclerView.ViewHolder {

        FrameTextBinding binding;

        public FeatureViewHolder(FrameTextBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            // Registered once per holder, so recycled rows keep the same listener and read the
            // current position at click time.
            itemView.setOnClickListener(this::onClick);
        }

        private void onClick(View view) {

            int position = getAdapterPosition();

            onItemClicked(position, view);
        }
    }


}
