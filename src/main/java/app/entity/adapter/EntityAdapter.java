/*
 * Feeds a RecyclerView with entity rows taken from a delegate DataSource, choosing one of five row
 * layouts per position. getItemViewType sorts each position into a numbered type (empty message,
 * plain entity, group entity, parent card, selected history row). onCreateViewHolder inflates the
 * matching binding and wires its clicks, and onBindViewHolder recomputes the type to cast the
 * holder and fill it from the item. Row clicks reach the ItemListener with the adapter position.
 * Inner frame clicks reach the ViewClickListener with only the view, so bind stores id and type
 * tags on those views.
 */
package app.entity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConfig;
import app.core.BoolResIds;
import app.core.DimenResIds;
import app.core.IconResIds;
import app.core.LayoutIds;
import app.core.StringIds;
import app.core.ViewIds;
import images.ImageLoader;
import app.support.ContentPaths;
import app.support.HtmlText;
import app.support.NameResolver;
import app.support.ResourceUtils;
import app.ui.binding.ImageCardBinding;
import app.ui.binding.ImageTextItemBinding;
import app.ui.binding.PageItemBinding;
import app.ui.binding.ProfileCardBinding;
import app.ui.data.DataSource;
import listeners.ItemListener;
import callbacks.ViewClickListener;

import com.bumptech.glide.RequestManager;
import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import mobile.util.StringUtils;

import recycler.ItemViewHolder;

import com.bumptech.glide.request.RequestOptions;

import ui.EntityUtils;

/**
 * Also acts as a DataSource itself: count and item calls are forwarded to dataSource, falling back
 * to 0 and null while none is set.
 */
public class EntityAdapter extends RecyclerView.Adapter implements DataSource {
    
    private final Context context;
    private final LayoutInflater inflater;
    private final RequestManager requestManager;
    /**
     * Only compared with 1, to pick which of two empty messages the empty row shows.
     */
    private final int mode;
    private final boolean detailEnabled;
    private final boolean showGroups;
    private final RequestOptions requestOptions;

    private ItemListener itemClickListener;
    private ViewClickListener viewClickListener;

    /**
     * Replacing it triggers no refresh, so the caller must notify the adapter after setDataSource.
     */
    private DataSource dataSource;
    /**
     * Both of these defaults are overwritten in the constructor from boolean resources.
     */
    private boolean showParentName = false;
    private boolean showOtherNames = true;
    /**
     * Id of the entity shown with the history layout (type 4); -1 until setSelectedId is called.
     */
    private int selectedId = -1;
    
    /**
     * Creates a new adapter.
     *
     * @param context the context
     * @param mode the list mode
     */
    public EntityAdapter(Context context, RequestManager requestManager, int mode) {
        this.context = context;
        this.requestManager = requestManager;
        this.mode = mode;

        inflater = LayoutInflater.from(context);
        showGroups = AppConfig.showGroups();
        detailEnabled = AppConfig.isDetailEnabled();
        showParentName = ResourceUtils.getBoolean2(BoolResIds.showParentName);
        showOtherNames = ResourceUtils.getBoolean2(BoolResIds.showOtherNames);
        boolean simpleTransform = ResourceUtils.getBoolean2(BoolResIds.simpleThumbnailTransform);

        // Simple thumbnails get a circle crop alone. Otherwise center crop runs first, so the
        // corners of the given pixel radius are rounded on the cropped bitmap that fills the view.
        if (simpleTransform) {
            requestOptions = (RequestOptions) new RequestOptions()
                    .transform(new CircleCrop());
        } else {
            int radius = ResourceUtils.getDimensionPixelSize2(DimenResIds.thumbnailCornerRadius);
            requestOptions = (RequestOptions) new RequestOptions()
                    .transform(new CenterCrop(), new RoundedCorners(radius));
        }
    }

    
    @Override
    public int getDataCount() {
        if (null != dataSource) {
            return dataSource.getDataCount();
        }
        
        return 0;
    }
    
    @Override 
    public EntityItem getDataItemAt(int index) {
        
        if (null != dataSource) {
            // The cast assumes the delegate holds EntityItem objects; which indexes are valid is
            // up to the delegate.
            return (EntityItem) dataSource.getDataItemAt(index);
        }
        
        return null;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }
    
    public void setItemClickListener(ItemListener listener) {
        itemClickListener = listener;
    }

    public void setSelectedId(int id) {
        selectedId = id;
    }

    @Override
    public int getItemCount() {

        int count = getDataCount();

        // An empty list still shows one text row
        if (count == 0) {
            count = 1;
        }

        return count;
    }

    public void setViewClickListener(ViewClickListener listener) {
        viewClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        
        // Checks run in priority order, so a selection beats the entity type. Example with
        // selectedId 7 and showGroups on: id 7 with type 2 gives 4, id 8 with type 2 gives 3, and
        // id 9 with type 5 gives 0.
        int dataCount = getDataCount();

        // With no data, position 0 is the empty message row whether or not a selection is set.
        if (position == 0 && dataCount == 0) {
            return 2;
        }
        
        if (position < dataCount) {

            EntityItem item = getDataItemAt(position);

            if (item.getId() == selectedId) {
                return 4;
            }

            // Entity type 2 becomes a parent card (3) only when AppConfig shows groups; otherwise
            // it uses the group layout (1).
            if (item.getEntityType() == 2) {
                if (showGroups) {
                    return 3;
                }

                return 1;
            } 
            
            return 0;
        }
        
        // A position past the data count is rejected.
        throw new IllegalArgumentException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        
        // The cast below relies on RecyclerView having created vh for the type this position maps
        // to now; types pair with holder classes as in onCreateViewHolder.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 0:
                bindEntityHolder((EntityViewHolder) vh, position);
                break;
            case 1:
                bindGroupHolder((GroupViewHolder) vh, position);
                break;
            case 3:
                bindParentHolder((ParentViewHolder) vh, position);
                break;
            case 4:
                bindHistoryHolder((HistoryViewHolder) vh, position);
                break;
            // The empty row's text is fixed when its holder is created, so binding has nothing to
            // update.
            case 2:
                // Do nothing
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
        // Each type maps to its own holder class, and this mapping must match the casts in
        // onBindViewHolder.
        switch (viewType) {
            case 0:
                return createEntityHolder(parent, LayoutIds.entityItem);
            case 1:
                return createGroupHolder(parent, LayoutIds.groupItem);
            case 3:
                return createParentHolder(parent, LayoutIds.parentItem);
            case 4:
                return createHistoryHolder(parent, LayoutIds.historyItem);
            case 2:
                return createTextViewHolder(parent, LayoutIds.emptyItem);
            default:
                // getItemViewType never yields a value outside 0 to 4.
                throw new IllegalArgumentException();
        }
    }
    
    private ItemViewHolder createTextViewHolder(ViewGroup parent, int layoutId) {

        String text;
        // Built once per holder: the lowercased entities label is formatted into either the mode 1
        // message or the default one.
        String entities = ResourceUtils.getString2(StringIds.entities).toLowerCase();

        if (1 == mode) {
            text = ResourceUtils.getFormattedString(StringIds.emptyMessagePrimary, entities);
        } else {
            text = ResourceUtils.getFormattedString(StringIds.emptyMessageDefault, entities);
        }

        View view = inflater.inflate(layoutId, parent, false);
        TextView viewText = (TextView) view.findViewById(ViewIds.emptyText);

        viewText.setText(text);

        return new ItemViewHolder(view);
    }

    private EntityViewHolder createEntityHolder(ViewGroup parent, int layoutId) {

        ProfileCardBinding binding = ProfileCardBinding.inflate(inflater, parent, false);

        EntityViewHolder vh = new EntityViewHolder(binding);

        // Avatar taps reach the ViewClickListener with just the frame view; bind stores the item
        // id and type tags on that frame.
        vh.binding.avatarFrame.setOnClickListener(v -> dispatchViewClick(v));

        return vh;
    }

    private GroupViewHolder createGroupHolder(ViewGroup parent, int layoutId) {

        PageItemBinding binding = PageItemBinding
                .inflate(inflater, parent, false);

        GroupViewHolder vh = new GroupViewHolder(binding);

        vh.binding.layoutFrame.setOnClickListener(v -> dispatchViewClick(v));

        return vh;
    }

    private HistoryViewHolder createHistoryHolder(ViewGroup parent, int layoutId) {
        
        ImageTextItemBinding binding = ImageTextItemBinding.inflate(inflater, parent, false);
        HistoryViewHolder vh = new HistoryViewHolder(binding);

        // Icon taps are replayed as a row click, so they reach the ItemListener with the row's
        // position.
        vh.binding.iconView.setOnClickListener(v -> onHistoryClick(vh, v));

        return vh;
    }

    private ParentViewHolder createParentHolder(ViewGroup parent, int layoutId) {

        ImageCardBinding binding = ImageCardBinding.inflate(inflater, parent, false);
        
        ParentViewHolder vh = new ParentViewHolder(binding);

        vh.binding.containerFrame.setOnClickListener(v -> dispatchViewClick(v));

        // endFrame taps are replayed as a row click, while containerFrame taps go to the
        // ViewClickListener.
        vh.binding.endFrame.setOnClickListener(v -> onParentClick(vh, v));

        return vh;
    }

    private static void onHistoryClick(HistoryViewHolder vh, View view) {
        // performClick runs the itemView listener set in the holder constructor, which calls
        // notifyItemClick with the current adapter position.
        vh.itemView.performClick();
    }

    private static void onParentClick(ParentViewHolder vh, View view) {
        vh.itemView.performClick();
    }

    private void bindEntityHolder(EntityViewHolder vh, int position) {
        timber.log.Timber.i("bindEntityViewHolder, position: %d", position);
        vh.bind(getDataItemAt(position));
    }

    private void bindGroupHolder(GroupViewHolder vh, int position) {
        timber.log.Timber.i("bindGroupViewHolder, position: %d", position);
        vh.bind(getDataItemAt(position));
    }

    private void bindHistoryHolder(HistoryViewHolder vh, int position) {
        timber.log.Timber.i("bindHistoryViewHolder, position: %d", position);
        vh.bind(getDataItemAt(position));
    }

    private void bindParentHolder(ParentViewHolder vh, int position) {
        timber.log.Timber.i("bindParentViewHolder, position: %d", position);
        vh.bind(getDataItemAt(position));
    }

    /**
     * Does nothing while no ItemListener is set.
     */
    private void notifyItemClick(int index, View v) {
        if (null != itemClickListener) {
            itemClickListener.onItemClicked(index, v);
        }
    }
    
    /**
     * The receiver gets only the view, so it must identify the item from the tags that bind set on
     * it.
     */
    private void dispatchViewClick(View v) {
        if (null != viewClickListener) {
            viewClickListener.onViewClicked(v);
        }
    }

    public class EntityViewHolder extends RecyclerView.ViewHolder {
        
        ProfileCardBinding binding;

        public EntityViewHolder(ProfileCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // Wired once per holder, not per bind. The position is read at click time, so it stays
            // right after moves; it is RecyclerView.NO_POSITION (-1) while the row awaits removal
            // or a data set change.
            this.itemView.setOnClickListener(v -> onClick(v));
        }

        private void onClick(View v) {
            notifyItemClick(getAdapterPosition(), v);
        }

        public void bind(EntityItem item) {
            
            // Tags are rewritten on every bind because holders are recycled: item id, item type
            // byte 3, entity type and parent id, all readable later from the clicked view.
            itemView.setTag(ViewIds.itemIdTag, item.getId());
            itemView.setTag(ViewIds.itemTypeTag, (byte) 3);
            itemView.setTag(ViewIds.entityTypeTag, item.getEntityType());
            itemView.setTag(ViewIds.parentIdTag, item.getParentId());

            // The divider shows only when parent names are enabled and the parent id is not -1.
            if (showParentName && item.getParentId() != -1) {
                binding.divider.setVisibility(View.VISIBLE);
            } else {
                binding.divider.setVisibility(View.GONE);
            }
                        
            // Title source, in priority order: a non-empty formatted name rendered as HTML;
            // otherwise the plain name, rendered as HTML only when the htmlNames resource is set,
            // and as plain text when it is not.
            if (StringUtils.hasContent(item.getFormattedName())) {
                binding.titleView.setText(Html.fromHtml(item.getFormattedName()));
            } else if (ResourceUtils.getBoolean2(BoolResIds.htmlNames)) {
                binding.titleView.setText(HtmlText.toSpanned(item.getName()));
            } else {
                binding.titleView.setText(item.getName());
            }
            // The subtitle text is replaced only when another name exists, but visibility is reset
            // every time, so a recycled row's old subtitle stays hidden.
            boolean hasOtherName = StringUtils.isNotBlank(item.getOtherName());

            if (hasOtherName) {
                if (ResourceUtils.getBoolean2(BoolResIds.htmlOtherNames)) {
                    binding.subtitleView.setText(HtmlText.toSpanned(item.getOtherName()));
                } else {
                    binding.subtitleView.setText(item.getOtherName());
                }
            }
            binding.subtitleView.setVisibility(hasOtherName ? View.VISIBLE : View.GONE);

            boolean hasThumbnail = item.hasThumbnail();

            // Without a thumbnail the image is cleared, which also cancels any load started for
            // the item this recycled holder showed before.
            if (hasThumbnail) {
                String thumbUrl = ContentPaths.getThumbPath(item.getThumbnailPath());
                ImageLoader.loadImage(requestManager, binding.avatar, thumbUrl,
                        requestOptions);
                // Frame tags are refreshed only when the frame is visible, which is the only case
                // in which it can be tapped.
                binding.avatarFrame.setTag(ViewIds.itemTypeTag, (byte) 3);
                binding.avatarFrame.setTag(ViewIds.itemIdTag, item.getId());
            } else {
                ImageLoader.clearImage(requestManager, binding.avatar);
            }
            binding.avatarFrame.setVisibility(hasThumbnail ? View.VISIBLE : View.GONE);
            
            // The badge icon is not present in every layout
            if (null == binding.badgeIcon) {
                return;
            }

            // Visibility is set in both branches, so a recycled row never keeps the previous
            // item's badge.
            if (EntityUtils.isSubkey(item)) {
                binding.badgeIcon.setImageResource(IconResIds.subkeyIcon);
                binding.badgeIcon.setVisibility(View.VISIBLE);
            } else {
                binding.badgeIcon.setVisibility(View.GONE);
            }

        }
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder  {

        PageItemBinding binding;
        
        public GroupViewHolder(PageItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
        
        public void bind(EntityItem item) {

            // Same id and type tags as the entity row, but without a parent id tag.
            itemView.setTag(ViewIds.itemIdTag, item.getId());
            itemView.setTag(ViewIds.itemTypeTag, (byte) 3);
            itemView.setTag(ViewIds.entityTypeTag, item.getEntityType());

            binding.titleView.setText(item.getName());

            boolean hasDescription = StringUtils.isNotBlank(item.getOtherName());

            if (hasDescription) {
                binding.subtitleView.setText(item.getOtherName());
            }
            binding.subtitleView.setVisibility(hasDescription ? View.VISIBLE : View.GONE);

            item.hasThumbnail();

            // The icon is always cleared, so no earlier thumbnail survives recycling.
            ImageLoader.clearImage(requestManager, binding.iconView);

            binding.layoutFrame.setVisibility(View.GONE);
        }
    }

    public class ParentViewHolder extends RecyclerView.ViewHolder {

        ImageCardBinding binding;
        
        public ParentViewHolder(ImageCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            this.itemView.setOnClickListener(v -> onClick(v));
        }

        private void onClick(View v) {
            notifyItemClick(getAdapterPosition(), v);
        }

        public void bind(EntityItem item) {

            // itemView gets entity type byte 0 while containerFrame gets byte 2, so a listener
            // reading the frame's tag sees a different entity type than the row holds.
            itemView.setTag(ViewIds.itemIdTag, item.getId());
            itemView.setTag(ViewIds.itemTypeTag, (byte) 3);
            itemView.setTag(ViewIds.entityTypeTag, (byte) 0);

            binding.labelView.setText(item.getName());

            boolean hasThumbnail = item.hasThumbnail();

            if (hasThumbnail) {
                String thumbUrl = ContentPaths.getThumbPath(item.getThumbnailPath());
                ImageLoader.loadImage(requestManager, binding.iconImage,
                        thumbUrl, requestOptions);
            } else {
                ImageLoader.clearImage(requestManager, binding.iconImage);
            }
            binding.iconImage.setVisibility(hasThumbnail ? View.VISIBLE : View.GONE);

            binding.containerFrame.setTag(ViewIds.itemTypeTag, (byte) 3);
            binding.containerFrame.setTag(ViewIds.itemIdTag, item.getId());
            binding.containerFrame.setTag(ViewIds.entityTypeTag, (byte) 2);
            // containerFrame follows the thumbnail, so its tap target exists only when an image
            // shows.
            binding.containerFrame.setVisibility(hasThumbnail ? View.VISIBLE : View.GONE);

            // Queried on every bind; endFrame shows only when EntityUtils reports child entities
            // for this id.
            boolean hasChildren = EntityUtils.hasChildEntities(item.getId());
            binding.endFrame.setVisibility(hasChildren ? View.VISIBLE : View.GONE);

            // The label dims to the dimmedAlpha resource only when detail is enabled and the
            // entity is not flagged. The else branch restores full opacity on recycled rows.
            if (detailEnabled && !EntityUtils.isEntityFlagged(item.getId())) {
                float alpha = ResourceUtils.getFloat(DimenResIds.dimmedAlpha);
                binding.labelLayout.setAlpha(alpha);
            } else {
                binding.labelLayout.setAlpha(1.0f);
            }

        }
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        ImageTextItemBinding binding;

        public HistoryViewHolder(ImageTextItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            this.itemView.setOnClickListener(v -> onClick(v));
        }

        private void onClick(View v) {
            notifyItemClick(getAdapterPosition(), v);
        }

        public void bind(EntityItem item) {

            itemView.setTag(ViewIds.itemIdTag, item.getId());
            itemView.setTag(ViewIds.itemTypeTag, (byte) 3);
            itemView.setTag(ViewIds.entityTypeTag, (byte) 0);

            // With a parent id other than -1, the parent's resolved name is formatted into the
            // history format. Otherwise the fixed history label resource is shown.
            if (item.getParentId() != -1) {
                String parentName = NameResolver.getEntityName2(item.getParentId());
                binding.labelView.setText(ResourceUtils.getFormattedString(StringIds.historyParentFormat, parentName));
            } else {
                binding.labelView.setText(StringIds.historyLabel);
            }

        }
    }
}
