/*
 * Items are read from the DataSource on demand rather than copied. Binding sets the name, the
 * thumbnail through Glide, and view tags giving the entity's id and type. Clicks go to the
 * listener that is current at click time.
 */
package app.entity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import app.core.ViewIds;
import app.support.ContentPaths;
import app.ui.binding.ImageCardBinding;
import app.ui.data.DataSource;
import images.ImageLoader;
import listeners.ItemListener;

/**
 * The remaining entities as a grid of thumbnails with their names; a tap reports the cell's
 * position and view, as a row of the list does.
 */
public class EntityGridAdapter extends RecyclerView.Adapter<EntityGridAdapter.GridViewHolder> {

    private final LayoutInflater inflater;
    private final RequestManager requestManager;
    /**
     * centerCrop fills each square cell, cutting off the edges of images that are not square.
     */
    private final RequestOptions requestOptions = new RequestOptions().centerCrop();
    private DataSource dataSource;
    private ItemListener itemClickListener;

    public EntityGridAdapter(Context context, RequestManager requestManager) {
        this.inflater = LayoutInflater.from(context);
        this.requestManager = requestManager;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setItemClickListener(ItemListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Zero before a source is set, and a negative count is treated as zero.
        return dataSource != null ? Math.max(0, dataSource.getDataCount()) : 0;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GridViewHolder holder = new GridViewHolder(ImageCardBinding.inflate(inflater, parent, false));
        holder.itemView.setId(ViewIds.itemEntityView);
        // The listener is attached once per holder and reads the holder's position at click time,
        // so recycled cells report their current row. During an update that position can be -1,
        // RecyclerView.NO_POSITION.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClicked(holder.getAdapterPosition(), v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        // The source must hold EntityItem objects here; anything else throws ClassCastException.
        EntityItem item = (EntityItem) dataSource.getDataItemAt(position);

        holder.itemView.setTag(ViewIds.itemIdTag, item.getId());
        // Type 3 marks an entity, the same code EntityAccessChecker.canOpen tests for, so a
        // handler holding only the view can find the item.
        holder.itemView.setTag(ViewIds.itemTypeTag, (byte) 3);
        holder.binding.labelView.setText(item.getName());

        if (item.hasThumbnail()) {
            ImageLoader.loadImage(requestManager, holder.binding.iconImage,
                    ContentPaths.getThumbPath(item.getThumbnailPath()), requestOptions);
        } else {
            // Clearing stops a recycled cell from showing the previous row's thumbnail.
            ImageLoader.clearImage(requestManager, holder.binding.iconImage);
        }
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {

        final ImageCardBinding binding;

        GridViewHolder(ImageCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
