/*
 * Shows entity thumbnails as a grid of single-type cells over an EntityDataSource, leaving out
 * items that fail isVisibleItem unless showAll is on. Because of that filter, adapter positions
 * differ from data positions: getItemCount counts the visible items, and toDataPosition walks the
 * source to map each cell back to its item. Placeholder and error drawables are tinted once in the
 * constructor and reused both by image requests and directly for cells that lack a thumbnail. Taps
 * on the image container reach the click listener with the adapter position, not the data
 * position.
 */
package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

import listeners.EntitiesLoadListener;

import com.bumptech.glide.request.RequestOptions;

import androidx.core.graphics.drawable.DrawableCompat;

import app.core.ColorIds;
import app.core.IconIds;
import app.core.LayoutIds;
import app.core.ResourceIds;

import util.PathUtils;

import images.ImageLoader;

import app.entities.EntityDataSource;

import app.ui.data.DataSource;

import logging.Logger;

public class EntitiesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements DataSource<EntityItem> {

  private final Context context;
  private final RequestManager requestManager;
  private final RequestOptions requestOptions;
  private final LayoutInflater inflater;

  private EntityDataSource dataSource;

  private EntitiesLoadListener clickListener;

  /**
   * With these starting values the grid hides every item whose entity type isn't 0, and shows
   * type-0 items whether or not they have a thumbnail.
   */
  private boolean showAll = false;
  private boolean includeWithoutThumbnail = true;

  public class GridViewHolder extends RecyclerView.ViewHolder {

    @BindView(ResourceIds.image_layout)
    ViewGroup imageLayout;

    @BindView(ResourceIds.image_view)
    ImageView imageView;

    public GridViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
      // Only the image container is clickable, not the whole cell view.
      imageLayout.setOnClickListener(ve -> handleClick(ve));
    }

    private void handleClick(View ve) {
      dispatchItemClick(getAdapterPosition(), ve);
    }
  }

  public EntitiesGridAdapter(Context context, RequestManager requestManager) {
    this.context = context;
    this.requestManager = requestManager;
    inflater = LayoutInflater.from(context);

    // Tinting happens once, and the same drawables serve as the request's placeholder and error
    // states and as the direct fallbacks in bindGridViewHolder.
    Drawable placeholderDrawable = ContextCompat.getDrawable(context, IconIds.ic_placeholder);
    DrawableCompat.setTint(
        placeholderDrawable, ContextCompat.getColor(context, ColorIds.icon_tint));

    Drawable errorDrawable = ContextCompat.getDrawable(context, IconIds.ic_error);
    DrawableCompat.setTint(
        errorDrawable, ContextCompat.getColor(context, ColorIds.icon_tint));

    requestOptions = new RequestOptions()
        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop())
        .placeholder(placeholderDrawable)
        .error(errorDrawable);
  }

  @Override
  public EntityItem getDataItemAt(int position) {
    // The source's item is cast to EntityItem; with no source the result is null.
    return (dataSource != null) ? (EntityItem) dataSource.getDataItemAt(position) : null;
  }

  public void setDataSource(EntityDataSource dataSource) {
    this.dataSource = dataSource;
  }

  public void setClickListener(EntitiesLoadListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public int getDataCount() {
    return (dataSource != null) ? dataSource.getDataCount() : 0;
  }

  @Override
  public int getItemCount() {
    int dataCount = getDataCount();
    // Without showAll the count scans the whole source on each call, so its cost grows with the
    // data size.
    if (showAll) {
      return dataCount;
    }
    else {
      int count = 0;
      for (int i = 0; i < dataCount; i++) {
        EntityItem info = getDataItemAt(i);
        if (isVisibleItem(info)) {
          count++;
        }
      }
      return count;
    }
  }

  /**
   * A single constant type; onCreateViewHolder rejects any other value.
   */
  @Override
  public int getItemViewType(int position) {
    // only one data type here
    return 10;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    switch (viewType) {
      case 10:
        return createGridViewHolder(viewGroup, LayoutIds.entity_grid_item);

      default:
        throw new IllegalArgumentException();
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    int type = getItemViewType(position);
    switch (type) {
      case 10:
        bindGridViewHolder((GridViewHolder) viewHolder, position);
        break;
    }
  }

  private void bindGridViewHolder(GridViewHolder viewHolder, int position) {
    Logger.debug("bindGridViewHolder, position: %d", position);

    // The adapter position is translated because hidden items leave gaps in the data.
    int dataPosition = toDataPosition(position);
    // An unmapped position shows the error drawable and tags the cell with id -1 instead of
    // failing.
    if (dataPosition == -1) {
      Logger.warn("invalid position? %d", position);
      viewHolder.imageView.setImageDrawable(requestOptions.getErrorPlaceholder());
      viewHolder.imageLayout.setTag(ResourceIds.tag_item_id, -1);
      return;
    }

    Logger.debug("pos: %d, dataPos: %d", position, dataPosition);

    EntityItem info = getDataItemAt(dataPosition);
    // A cell with a thumbnail loads it over the image background colour; a cell without one is
    // passed to ImageLoader.clear and then gets the placeholder over the empty background.
    if (info.hasThumbnail()) {
      String thumbnailUrl = PathUtils.getUrl(info.getThumbnailPath());
      ImageLoader.load(
          requestManager, viewHolder.imageView, thumbnailUrl, requestOptions);

      viewHolder.imageView.setBackgroundColor(ContextCompat.getColor(context, ColorIds.image_background));
    }
    else {
      ImageLoader.clear(requestManager, viewHolder.imageView);
      viewHolder.imageView.setImageDrawable(requestOptions.getPlaceholderDrawable());
      viewHolder.imageView.setBackgroundColor(ContextCompat.getColor(context, ColorIds.empty_image_background));
    }

    // The tags are written after either branch, so every mapped cell carries its item id.
    viewHolder.imageLayout.setTag(ResourceIds.entity_source, (byte) 3);
    viewHolder.imageLayout.setTag(ResourceIds.tag_item_id, info.getId());
  }

  private GridViewHolder createGridViewHolder(ViewGroup parent, int layoutId) {
    View itemView = inflater.inflate(layoutId, parent, false);
    return new GridViewHolder(itemView);
  }

  private void dispatchItemClick(int pos, View view) {
    if (clickListener != null && pos != RecyclerView.NO_POSITION) {
      clickListener.onItemClick(pos, view);
    }
  }

  /**
   * Returns the data index of the position-th visible item, or -1 when there are fewer visible
   * items. The counter starts at -1 so the first visible item becomes 0. Example with entity types
   * [0, 2, 0] and position 1: index 0 brings the counter to 0, index 1 fails isVisibleItem and
   * leaves it at 0, and index 2 brings it to 1, so 2 is returned.
   */
  private int toDataPosition(int position) {
    if (showAll) {
      return position;
    }

    int adapterIndex = -1;
    int dataCount = getDataCount();
    for (int i = 0; i < dataCount; i++) {
      EntityItem info = getDataItemAt(i);
      if (isVisibleItem(info)) {
        adapterIndex++;
      }
      // This is also checked after a hidden item, but a match can first occur only right after a
      // visible item raises the counter.
      if (adapterIndex == position) {
        return i;
      }
    }

    return -1;
  }

  /**
   * Only entity type 0 qualifies; the thumbnail test matters only when includeWithoutThumbnail is
   * false.
   */
  private boolean isVisibleItem(EntityItem info) {
    return (info.getEntityType() == 0)
        && (includeWithoutThumbnail || info.hasThumbnail());
  }
}
