/*
 * Feeds a RecyclerView grid of image thumbnails from a pluggable primary data source, with an
 * optional item cap, an optional footer slot, and a loading mode that shows per-item selection
 * state from a second source. getItemCount and getItemViewType decide which slots exist, and
 * onCreateViewHolder and the bind methods fill them. A shared overlay view in each holder switches
 * between a "more" badge and a selection marker. Clicks go back to listeners set by the caller;
 * among the setters only setLoading notifies the view, so after the others the caller must refresh
 * the list.
 */
package app.ui.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import listeners.LoadListener;
import callbacks.LongClickListener;

import com.bumptech.glide.RequestManager;
import com.belbeza.lucid.mobile.core.model.Image;

import app.core.AppConfig;
import app.core.ColorIds;
import app.core.IconResIds;
import app.core.LayoutIds;
import app.core.StringIds;
import app.core.ViewIds;

import app.ui.data.DataSource;

import mobile.util.FilePathUtils;

import images.ImageLoader;

import recycler.ItemViewHolder;

import app.glide.GlideOptions;

import selection.ImageSelectionListener;
import selection.PrimaryDataSource;

import app.support.ContentPaths;
import app.support.ViewUtils;

public class ImageGridAdapter extends RecyclerView.Adapter implements DataSource {
  /**
   * View type for image tiles; the footer type below is used only for the slot just past the data.
   */
  private final int TYPE_IMAGE = 0;

  private final int TYPE_FOOTER = 1;

  private Context context;

  /**
   * A value of zero or less means no cap; the constructor starts it at -1.
   */
  private int limit;
  private boolean showFooter = false;
  private boolean loading = false;
  private DataSource primarySource;
  private boolean escapeFilenames = false;
  private String filterText;
  private DataSource fallbackSource;
  private RequestManager requestManager;
  private ImageSelectionListener clickListener;

  private LayoutInflater inflater;
  private GlideOptions requestOptions;
  private LongClickListener longClickListener;
  private LoadListener viewClickListener;

  public ImageGridAdapter(Context context, RequestManager requestManager) {
    this.limit = -1;

    this.context = context;
    this.requestManager = requestManager;
    this.inflater = LayoutInflater.from(context);

    Drawable drawableActual = ContextCompat.getDrawable(context, IconResIds.placeholderImage);
    // The placeholder and error drawables get the same thumbnail tint color, so loading tiles and
    // failed tiles match.
    DrawableCompat.setTint(drawableActual, ContextCompat.getColor(context, ColorIds.thumbnailTint));

    Drawable drawableError = ContextCompat.getDrawable(context, IconResIds.errorImage);
    DrawableCompat.setTint(drawableError, ContextCompat.getColor(context, ColorIds.thumbnailTint));

    this.requestOptions = new GlideOptions().placeholder(drawableActual).error(drawableError);

    // AppConfig chooses between fitting the whole image inside the tile and cropping it to fill
    // the tile.
    this.requestOptions = (AppConfig.useFitCenterThumbnails()) ? (GlideOptions) this.requestOptions.fitCenter() :
        this.requestOptions.centerCrop();
  }

  /**
   * Reuses the overlay view if already added to the container as the "more" layout, so rebinding a
   * recycled holder adds no second overlay.
   */
  private void bindRemainingCount(ImageViewHolder holder, int count) {
    View overlayView = holder.container.findViewById(ViewIds.overlayView);

    if (overlayView != null && overlayView.findViewById(ViewIds.remainingCountText) == null) {
      holder.container.removeView(overlayView);
      overlayView = null;
    }

    if (overlayView == null) {
      overlayView = inflater.inflate(LayoutIds.footerRemainingLayout, holder.container, false);
      holder.container.addView(overlayView);
    }

    // Tapping the badge lifts the cap and reveals the hidden items.
    overlayView.setOnClickListener(this::onClearSelectionClick);

    TextView remainingCount = (TextView) overlayView.findViewById(ViewIds.remainingCountText);
    remainingCount.setText(context.getString(StringIds.moreCountFormat, count));

    overlayView.setVisibility(View.VISIBLE);
  }

  private void bindImage(ImageViewHolder holder, int position) {
    Image image = getDataItemAt(position);

    // onItemClick reads this position tag to report which tile was tapped.
    holder.container.setTag(ViewIds.imageIndexTag, Integer.valueOf(position));

    if (image != null) {
      String filename = (escapeFilenames) ?
              ContentPaths.getImagePath(image.getFilename()) :
              image.getFilename();

      // A non-null filterText is joined as the first path part ahead of the filename.
      if (this.filterText != null) {
        filename = FilePathUtils.join(this.filterText, filename);
      }

      ImageLoader.load(requestManager, holder.thumbnail, filename, image.getSize(), requestOptions);
    }
    else {
      // Clearing matters for recycled holders, which would otherwise keep showing the previous
      // image.
      ImageLoader.clear(requestManager, holder.thumbnail);
    }

    // In loading mode every tile shows the selection overlay, and the "more" badge is skipped.
    if (loading) {
      bindSelection(holder, position);

      return;
    }

    // Counts the items hidden by the cap. For example, 20 items with limit 9 give an item count of
    // 9 and 11 remaining, so the tile at position 8 shows "more" with 11. With no cap and a footer
    // the difference is -1, so no badge appears.
    int remainingCount = getDataCount() - getItemCount();

    if (position + 1 == getItemCount() && remainingCount > 0) {
      bindRemainingCount(holder, remainingCount);
    }
    else {
      // Hiding is needed because a recycled holder may still carry a visible overlay from an
      // earlier bind.
      hideRemainingBadge(holder);
    }
  }

  /**
   * Shares the overlayView id with the "more" overlay; an existing overlay of the other layout is
   * replaced by the selection layout.
   */
  private void bindSelection(ImageViewHolder holder, int position) {
    View overlayView = holder.container.findViewById(ViewIds.overlayView);

    if (overlayView != null && overlayView.findViewById(ViewIds.selectionIcon) == null) {
      holder.container.removeView(overlayView);
      overlayView = null;
    }

    if (overlayView == null) {
      overlayView = inflater.inflate(LayoutIds.selectionLayout, holder.container, false);
      holder.container.addView(overlayView);
    }

    ImageView selectionIcon = (ImageView)overlayView.findViewById(ViewIds.selectionIcon);

    // Selection is read from the fallback source at the same position.
    if (isSelectedPosition(position)) {
      selectionIcon.setImageResource(IconResIds.selectedIcon);
      overlayView.findViewById(ViewIds.selectedBadge).setVisibility(View.VISIBLE);
    }
    else {
      selectionIcon.setImageResource(IconResIds.unselectedIcon);
      overlayView.findViewById(ViewIds.selectedBadge).setVisibility(View.GONE);
    }

    overlayView.setVisibility(View.VISIBLE);
  }

  private ItemViewHolder createFooterHolder(ViewGroup parent, int resource) {
    View itemView = inflater.inflate(resource, parent, false);

    // The footer button has its own id, so onItemClick passes its clicks to the view click
    // listener rather than the image listener.
    itemView.findViewById(ViewIds.footerButton).setOnClickListener(this::onItemClick);

    return new ItemViewHolder(itemView);
  }

  private ImageViewHolder createItemHolder(ViewGroup parent, int resource) {
    View itemView = inflater.inflate(resource, parent, false);
    ImageViewHolder holder = new ImageViewHolder(itemView);

    // Clicks are attached to the container, which is the view that carries the position tag and
    // the itemContainer id checked by onItemClick.
    holder.container.setOnClickListener(this::onItemClick);
    holder.container.setOnLongClickListener(this::onItemLongClick);

    return holder;
  }

  private boolean hasSelection() {
    // True only when the cap is active and items are hidden, for example limit 9 with 20 items;
    // with 9 or fewer items, or with no cap, it is false.
    return this.limit > 0 && this.limit < getDataCount();
  }

  private void onClearSelectionClick(View view) {
    if (hasSelection()) {
      // After the cap is removed, position curLimit - 1 is refreshed and the hidden tail is
      // announced. For example, limit 9 and 20 items refreshes item 8 and inserts 9 to 19.
      int curLimit = this.limit;

      setLimit(-1);
      notifyItemChanged(curLimit - 1);
      notifyItemRangeInserted(curLimit, getDataCount() - curLimit);
    }
  }

  private void onItemClick(View view) {
    if (ViewIds.itemContainer == view.getId()) {
      int position = ViewUtils.getTagInt(view, ViewIds.imageIndexTag);
      ImageSelectionListener clickListener = this.clickListener;

      // Without an image listener, a container tap falls through to the view click listener.
      if (clickListener != null) {
        clickListener.onImageSelected(position);

        return;
      }
    }

    LoadListener viewClickListener = this.viewClickListener;

    if (viewClickListener != null) {
      viewClickListener.onViewClicked(view);
    }
  }

  private boolean onItemLongClick(View view) {
    LongClickListener longClickListener = this.longClickListener;

    if (longClickListener != null) {
      return longClickListener.onViewLongClicked(view);
    }

    // Returning false leaves the long press unconsumed.
    return false;
  }

  private void hideRemainingBadge(ImageViewHolder holder) {
    View overlayView = holder.container.findViewById(ViewIds.overlayView);

    if (overlayView != null) {
      // Both overlays share this id, so this hides whichever one is present, selection marker or
      // badge.
      overlayView.setVisibility(View.GONE);
    }
  }

  @Override
  public Image getDataItemAt(int position) {
    if (primarySource != null) {
      // The source's item is cast to Image, so the primary source must hold Image items.
      return (Image) primarySource.getDataItemAt(position);
    }

    return null;
  }

  public int getFallbackDataCount() {
    if (fallbackSource != null) {
      return fallbackSource.getDataCount();
    }

    return 0;
  }

  public boolean isSelectedPosition(int position) {
    // A position counts as selected when the fallback item there is the Integer 1. A null item
    // throws on unboxing, and positions beyond the fallback source depend on that source's own
    // bounds handling.
    return (fallbackSource != null) &&
            ((Integer) fallbackSource.getDataItemAt(position)).intValue() == 1;
  }

  public boolean isLoading() {
    return this.loading;
  }

  public void setShowFooter(boolean show) {
    this.showFooter = show;
  }

  public void setFilterText(String value) {
    this.filterText = value;
  }

  public void setPrimarySource(DataSource source) {
    this.primarySource = source;
  }

  public void setLimit(int value) {
    this.limit = value;
  }

  public void setClickListener(ImageSelectionListener listener) {
    this.clickListener = listener;
  }

  public void setLoading(boolean value) {
    this.loading = value;
    // A full refresh is needed because loading changes both the item count, by dropping the footer
    // slot, and how every tile binds.
    notifyDataSetChanged();
  }

  public void setFallbackSource(DataSource source) {
    this.fallbackSource = source;
  }

  public void setViewClickListener(LoadListener listener) {
    this.viewClickListener = listener;
  }

  public void setLongClickListener(LongClickListener listener) {
    this.longClickListener = listener;
  }

  @Override  // DataSource
  public int getDataCount() {
    if (this.primarySource != null) {
      return this.primarySource.getDataCount();
    }

    return 0;
  }

  @Override  // RecyclerView.Adapter
  public int getItemCount() {
    int count = getDataCount();

    // Capped at the limit; below it, a footer slot is added when enabled
    if (limit > 0 && count >= limit) {
      return limit;
    }

    // Below the cap the footer adds one slot; for example, limit 12, 5 items, footer on and not
    // loading gives 6. With no cap, count < limit never holds for a non-negative count, so no
    // footer slot is added.
    return (showFooter && !loading && count < limit) ? count + 1 : count;
  }

  @Override  // RecyclerView.Adapter
  public int getItemViewType(int position) {
    int count = getDataCount();

    // Only the slot at the data count is a footer, and that slot exists only when getItemCount
    // added it.
    return (showFooter && position == count) ? TYPE_FOOTER : TYPE_IMAGE;
  }

  @Override  // RecyclerView.Adapter
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Footer holders need no per-position binding.
    if (getItemViewType(position) == TYPE_IMAGE) {
      bindImage((ImageViewHolder)holder, position);
    }
  }

  @Override  // RecyclerView.Adapter
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case TYPE_IMAGE:
        return createItemHolder(parent, LayoutIds.itemLayout);

      case TYPE_FOOTER:
        return createFooterHolder(parent, LayoutIds.footerLayout);
    }

    // Any view type other than the two constants is rejected.
    throw new IllegalArgumentException();
  }

  /**
   * Inner class; the container and thumbnail are looked up once by id and reused on every bind.
   */
  public class ImageViewHolder extends RecyclerView.ViewHolder {

    ViewGroup container;

    ImageView thumbnail;

    public ImageViewHolder(View itemView) {
      super(itemView);

      this.container = (ViewGroup)itemView.findViewById(ViewIds.itemContainer);
      this.thumbnail = (ImageView)itemView.findViewById(ViewIds.thumbnail);
    }
  }
}
