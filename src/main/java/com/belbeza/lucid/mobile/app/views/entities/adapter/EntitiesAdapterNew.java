/*
 * Drives a RecyclerView list of entity items taken from a data source that can be swapped in,
 * choosing for each row an entity layout, a group layout or a single empty-list footer. The
 * adapter also exposes that source through its own DataSource methods, which return null and zero
 * while no source is set. Feature flags read once in the constructor pick the alternate layouts,
 * the parent icon and the thumbnail crop style. Row clicks and thumbnail clicks go through the two
 * dispatch methods to listeners that may be unset, and each bind writes tags onto the views those
 * listeners receive.
 */
package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

import listeners.EntitiesLoadListener;
import listeners.MenuItemListener;

import com.bumptech.glide.request.RequestOptions;

import recycler.ItemViewHolder;

import app.core.DimenIds;
import app.core.FeatureKeys;
import app.core.IconIds;
import app.core.LayoutIds;
import app.core.ResourceIds;
import app.core.StringIds;

import util.PathUtils;
import util.PermissionUtils;
import util.TextFormatter;

import images.ImageLoader;

import entityviews.SubsetFilter;

import app.ui.data.DataSource;

import mobile.util.StringUtils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import logging.Logger;

public class EntitiesAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements DataSource<EntityItem> {

  private final Context context;
  private final RequestManager requestManager;
  private final int viewMode;
  private final RequestOptions requestOptions;
  private final LayoutInflater inflater;

  /**
   * May stay null; all reads go through getDataItemAt and getDataCount, which treat null as an
   * empty list.
   */
  private DataSource<EntityItem> dataSource;

  private EntitiesLoadListener clickListener;
  private MenuItemListener viewClickListener;

  /**
   * Both defaults are overwritten from feature flags in the constructor.
   */
  private boolean showParentIcon = false;
  private boolean useAltLayout = true;

  public class EntityViewHolder extends RecyclerView.ViewHolder {

    @BindView(ResourceIds.image_layout)
    ViewGroup imageLayout;

    @BindView(ResourceIds.image_view)
    ImageView imageView;

    @BindView(ResourceIds.icon)
    ImageView icon;

    @BindView(ResourceIds.text_layout)
    ViewGroup textLayout;

    @BindView(ResourceIds.item_name)
    TextView itemName;

    @BindView(ResourceIds.other_name)
    TextView otherName;

    public EntityViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
      // The position is read when the click happens, not when the holder is created, because a
      // holder is recycled for other rows.
      view.setOnClickListener(view1 -> handleClick(view1));
    }

    private void handleClick(View view) {
      dispatchItemClick(getAdapterPosition(), view);
    }
  }

  public class GroupViewHolder extends RecyclerView.ViewHolder {

    @BindView(ResourceIds.image_layout)
    ViewGroup imageLayout;

    @BindView(ResourceIds.image_view)
    ImageView imageView;

    @BindView(ResourceIds.item_name)
    TextView itemName;

    @BindView(ResourceIds.other_name)
    TextView otherName;

    public GroupViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
      // Same click path as entity rows, so groups and entities reach one listener with their own
      // adapter position.
      view.setOnClickListener(view1 -> dispatchItemClick(getAdapterPosition(), view1));
    }
  }

  public EntitiesAdapterNew(Context context, RequestManager requestManager, int viewMode) {
    this.context = context;
    this.requestManager = requestManager;
    this.viewMode = viewMode;
    inflater = LayoutInflater.from(context);

    // These three flags are read only here, so later flag changes don't affect an existing
    // adapter; the name formatting flags, by contrast, are read on every bind.
    showParentIcon = PermissionUtils.isEnabled(FeatureKeys.show_parent_icon);

    useAltLayout = PermissionUtils.isEnabled(FeatureKeys.use_alt_layout);

    // The circular crop replaces the default centre crop with rounded corners, whose radius comes
    // from the thumbnail dimension.
    if (PermissionUtils.isEnabled(FeatureKeys.alt_thumbnail_style)) {
      requestOptions = new RequestOptions()
          .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop());
    }
    else {
      requestOptions = new RequestOptions()
          .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
              new RoundedCorners(PermissionUtils.getDimen(DimenIds.thumbnail_dimen)));
    }
  }

  @Override
  public EntityItem getDataItemAt(int position) {
    return (dataSource != null) ? dataSource.getDataItemAt(position) : null;
  }

  public void setDataSource(DataSource<EntityItem> dataSource) {
    this.dataSource = dataSource;
  }

  public void setItemClickListener(EntitiesLoadListener clickListener) {
    this.clickListener = clickListener;
  }

  public void setViewClickListener(MenuItemListener viewClickListener) {
    this.viewClickListener = viewClickListener;
  }

  @Override
  public int getDataCount() {
    return (dataSource != null) ? dataSource.getDataCount() : 0;
  }

  @Override
  public int getItemCount() {
    // An empty or missing source still yields one row so the footer with the empty text can show:
    // 0 items gives a count of 1, while 5 items gives 5 and no footer.
    int dataCount = getDataCount();
    if (dataCount == 0) {
      // one for footer
      return 1;
    }
    else {
      return dataCount;
    }
  }

  @Override
  public int getItemViewType(int position) {
    int dataCount = getDataCount();
    // Type 2 is the footer and occurs only at position 0 of an empty list; otherwise entity type 2
    // maps to the group row (1) and any other entity type to the plain entity row (0).
    if (position == 0 && dataCount == 0) {
      return 2;
    }
    else if (position < dataCount) {
      EntityItem info = getDataItemAt(position);
      return (info.getEntityType() == 2) ? 1 : 0;
    }
    else {
      // Any position at or past the data count of a non-empty list is rejected.
      throw new IllegalArgumentException();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    switch (viewType) {
      case 0:
        // useAltLayout selects the alternate variant for both entity and group rows.
        if (useAltLayout) {
          return createEntityViewHolder(viewGroup, LayoutIds.entity_list_item_alt);
        }
        else {
          return createEntityViewHolder(viewGroup, LayoutIds.entity_list_item);
        }

      case 1:
        if (useAltLayout) {
          return createGroupViewHolder(viewGroup, LayoutIds.group_list_item_alt);
        }
        else {
          return createGroupViewHolder(viewGroup, LayoutIds.group_list_item);
        }

      case 2:
        // The footer gets its text when it is created and is never rebound, so onBindViewHolder
        // has no case for type 2.
        return createFooterViewHolder(viewGroup, LayoutIds.list_footer);

      default:
        throw new IllegalArgumentException();
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    // The type is recomputed from the position, so each cast below relies on the holder having
    // been created for that same type.
    int type = getItemViewType(position);
    switch (type) {
      case 0:
        bindEntityViewHolder((EntityViewHolder) viewHolder, position);
        break;

      case 1:
        bindGroupViewHolder((GroupViewHolder) viewHolder, position);
        break;
    }
  }

  private void bindEntityViewHolder(EntityViewHolder viewHolder, int position) {
    Logger.debug("bindEntityViewHolder, position: %d", position);

    EntityItem info = getDataItemAt(position);

    // Tags let a click listener read the item id, entity type and parent id from the clicked view
    // alone; the entity_source byte is the same value every bind in these adapters writes.
    viewHolder.itemView.setTag(ResourceIds.tag_item_id, info.getId());
    viewHolder.itemView.setTag(ResourceIds.entity_source, (byte) 3);
    viewHolder.itemView.setTag(ResourceIds.tag_entity_type, info.getEntityType());
    viewHolder.itemView.setTag(ResourceIds.parent_id, info.getParentId());

    // The parent icon shows only when the flag is on and the parent id is not -1; it is looked up
    // on each bind rather than held in the holder.
    if (showParentIcon && info.getParentId() != -1) {
      viewHolder.itemView.findViewById(ResourceIds.parent_icon).setVisibility(View.VISIBLE);
    }
    else {
      viewHolder.itemView.findViewById(ResourceIds.parent_icon).setVisibility(View.GONE);
    }

    // A formatted name detected as HTML is rendered as markup and skips the formatting flag;
    // otherwise the plain name is used, passed through TextFormatter only when format_entity_name
    // is on.
    if (StringUtils.isHtml(info.getFormattedName())) {
      viewHolder.itemName.setText(Html.fromHtml(info.getFormattedName()));
    }
    else {
      viewHolder.itemName.setText(PermissionUtils.isEnabled(FeatureKeys.format_entity_name)
          ? TextFormatter.format(info.getName())
          : info.getName());
    }

    boolean hasOtherName = StringUtils.hasText(info.getOtherName());
    if (hasOtherName) {
      viewHolder.otherName.setText(PermissionUtils.isEnabled(FeatureKeys.format_other_name)
          ? TextFormatter.format(info.getOtherName())
          : info.getOtherName());
    }

    // Visibility is set on every bind, not only when text exists, so a recycled holder doesn't
    // keep showing the previous row's other name.
    viewHolder.otherName.setVisibility(hasOtherName ? View.VISIBLE : View.GONE);

    // Only rows with a thumbnail load an image and tag the image container that the view-click
    // listener receives; without one, the image view is handed to ImageLoader.clear and the
    // container is hidden.
    boolean hasImage = info.hasThumbnail();
    if (hasImage) {
      String thumbnailUrl = PathUtils.getUrl(info.getThumbnailPath());
      ImageLoader.load(
          requestManager, viewHolder.imageView, thumbnailUrl, requestOptions);
      viewHolder.imageLayout.setTag(ResourceIds.entity_source, (byte) 3);
      viewHolder.imageLayout.setTag(ResourceIds.tag_item_id, info.getId());
    }
    else {
      ImageLoader.clear(requestManager, viewHolder.imageView);
    }

    viewHolder.imageLayout.setVisibility(hasImage ? View.VISIBLE : View.GONE);

    // When the inflated layout binds no icon the field is null, and the subset marker step is
    // skipped.
    if (viewHolder.icon == null) {
      return;
    }

    // Rows that match SubsetFilter show the subset icon and all others hide it, again reset on
    // each bind.
    boolean isSubset = SubsetFilter.matches(info);
    if (isSubset) {
      viewHolder.icon.setImageResource(IconIds.ic_subset);
      viewHolder.icon.setVisibility(View.VISIBLE);
    }
    else {
      viewHolder.icon.setVisibility(View.GONE);
    }
  }

  private void bindGroupViewHolder(GroupViewHolder viewHolder, int position) {
    Logger.debug("bindEntityViewHolder, position: %d", position);

    EntityItem info = getDataItemAt(position);

    viewHolder.itemView.setTag(ResourceIds.tag_item_id, info.getId());
    viewHolder.itemView.setTag(ResourceIds.entity_source, (byte) 3);
    viewHolder.itemView.setTag(ResourceIds.tag_entity_type, info.getEntityType());

    // Group names are shown as they are, with no HTML check or formatting flag, unlike entity
    // rows.
    viewHolder.itemName.setText(info.getName());

    boolean hasOtherName = StringUtils.hasText(info.getOtherName());
    if (hasOtherName) {
      viewHolder.otherName.setText(info.getOtherName());
    }

    viewHolder.otherName.setVisibility(hasOtherName ? View.VISIBLE : View.GONE);

    // group thumbnails are not shown
    info.hasThumbnail();

    // Group thumbnails are never loaded: the image view is cleared and its container hidden
    // whatever hasThumbnail returns.
    ImageLoader.clear(requestManager, viewHolder.imageView);

    viewHolder.imageLayout.setVisibility(View.GONE);
  }

  private ItemViewHolder createFooterViewHolder(ViewGroup parent, int layoutId) {
    View itemView = inflater.inflate(layoutId, parent, false);
    TextView textView = itemView.findViewById(ResourceIds.footer_text);
    // viewMode 1 picks a different empty-list message.
    textView.setText((1 == viewMode) ? StringIds.empty_list_mode_one : StringIds.empty_list);
    return new ItemViewHolder(itemView);
  }

  private EntityViewHolder createEntityViewHolder(ViewGroup parent, int layoutId) {
    View itemView = inflater.inflate(layoutId, parent, false);

    EntityViewHolder viewHolder = new EntityViewHolder(itemView);
    // Clicks on the image container go to the view listener, separate from the whole-row click
    // that goes to the item listener.
    viewHolder.imageLayout.setOnClickListener(view -> dispatchViewClick(view));

    return viewHolder;
  }

  private GroupViewHolder createGroupViewHolder(ViewGroup parent, int layoutId) {
    View itemView = inflater.inflate(layoutId, parent, false);

    GroupViewHolder viewHolder = new GroupViewHolder(itemView);
    viewHolder.imageLayout.setOnClickListener(view -> dispatchViewClick(view));

    return viewHolder;
  }

  private void dispatchItemClick(int pos, View view) {
    // Clicks are dropped when no listener is set or when the holder has no adapter position, as
    // with a row that is being removed.
    if (clickListener != null && pos != RecyclerView.NO_POSITION) {
      clickListener.onItemClick(pos, view);
    }
  }

  private void dispatchViewClick(View view) {
    // No position check here; the listener gets only the clicked view and the tags set on it.
    if (viewClickListener != null) {
      viewClickListener.onViewClicked(view);
    }
  }
}
