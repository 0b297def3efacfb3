/*
 * Shows image match results in a RecyclerView list, one row per Result, each with a name, an
 * optional other name and an optional rounded thumbnail. setResults replaces the whole list and
 * redraws it, and every row is inflated from one layout. bindResult fills each row, with feature
 * flags deciding how the names are formatted. Row clicks travel from the holder through
 * notifyItemClick to an optional listener, along with the row's adapter position. One request
 * manager and one set of request options serve image loading for every row.
 */
package com.belbeza.lucid.mobile.app.views.imageai.ui.adapter;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.belbeza.lucid.mobile.app.views.imageai.ui.model.Result;

import listeners.EntitiesLoadListener;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import app.core.DimenIds;
import app.core.FeatureKeys;
import app.core.ResourceIds;
import app.core.LayoutIds;

import util.PathUtils;
import util.PermissionUtils;
import util.TextFormatter;

import images.ImageLoader;

import mobile.util.StringUtils; import app.support.HtmlUtils;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Adapter for image matching results.
 *
 */
public class ResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final RequestManager requestManager;
    private final RequestOptions requestOptions;

    private EntitiesLoadListener listener;
    /**
     * This list object is never replaced, only cleared and refilled, so the adapter keeps its own
     * copy apart from the caller's list.
     */
    private List<Result> results = new ArrayList<>();

    public ResultsAdapter(Context context) {
        this.context = context;

        requestManager = Glide.with(context);
        // Every thumbnail gets the same center crop followed by corner rounding, with the corner
        // radius dimension converted to pixels once here.
        requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(PermissionUtils.dimensionToPixels(DimenIds.cornerRadius)));
    }

    public void setOnItemClickListener(EntitiesLoadListener listener) {
        this.listener = listener;
    }

    public void setResults(List<Result> results) {
        // Copying into the existing list means later changes to the caller's list do not show here
        // until setResults is called again.
        this.results.clear();
        this.results.addAll(results);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, LayoutIds.resultItemLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // There is only one view type, so every holder created above is a ResultViewHolder and the
        // cast holds.
        bindResult((ResultViewHolder) holder, position);
    }

    private RecyclerView.ViewHolder inflateViewHolder(ViewGroup parent, int layoutResId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new ResultsAdapter.ResultViewHolder(view);
    }

    private void bindResult(ResultViewHolder holder, int position) {
        Result result = results.get(position);

        // Markup in the formatted name takes priority. Otherwise the plain name goes through
        // TextFormatter only when the boldItemName flag is enabled.
        if (HtmlUtils.containsHtml(result.entity.getFormattedName())) {
            holder.itemName.setText(Html.fromHtml(result.entity.getFormattedName()));
        } else if (PermissionUtils.isEnabled(FeatureKeys.boldItemName)) {
            holder.itemName.setText(TextFormatter.format(result.entity.getName()));
        } else {
            holder.itemName.setText(result.entity.getName());
        }

        // Rows are recycled, so the other-name view is hidden when the text is empty rather than
        // left showing an earlier row's text.
        boolean hasOtherName = StringUtils.isNotEmpty(result.entity.getOtherName());
        if (hasOtherName) {
            if (PermissionUtils.isEnabled(FeatureKeys.boldOtherName)) {
                holder.otherName.setText(TextFormatter.format(result.entity.getOtherName()));
            } else {
                holder.otherName.setText(result.entity.getOtherName());
            }
        }
        holder.otherName.setVisibility(hasOtherName ? View.VISIBLE : View.GONE);

        boolean hasImage = result.entity.hasThumbnail();
        // With a thumbnail, the image loads and the container is tagged with a fixed type byte and
        // the entity's id.
        if (hasImage) {
            String thumbUri = PathUtils.toUri(result.entity.getThumbnailPath());
            ImageLoader.load(requestManager, holder.imageView, thumbUri, requestOptions);

            holder.imageLayout.setTag(ResourceIds.imageTypeTag, Byte.valueOf((byte) 3));
            holder.imageLayout.setTag(ResourceIds.imageIdTag, Integer.valueOf(result.entity.getId()));
        } else {
            // Clearing the image for rows without a thumbnail keeps a recycled row from showing or
            // later receiving an earlier row's picture.
            ImageLoader.clear(requestManager, holder.imageView);
        }
        holder.imageLayout.setVisibility(hasImage ? View.VISIBLE : View.GONE);
    }

    private void notifyItemClick(int position, View view) {
        // Clicks are dropped when no listener has been set.
        if (listener != null) {
            listener.onItemClick(position, view);
        }
    }

    /**
     * View holder class to display a result
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {

        @BindView(ResourceIds.imageLayout)
        ViewGroup imageLayout;

        @BindView(ResourceIds.imageView)
        ImageView imageView;

        @BindView(ResourceIds.itemName)
        TextView itemName;

        @BindView(ResourceIds.otherName)
        TextView otherName;

        public ResultViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            // As an inner class, the holder reaches the adapter's notifyItemClick directly from
            // the row's click listener.
            itemView.setOnClickListener(view -> handleClick(view));
        }

        private void handleClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the list is
            // changing, and that value is passed on unchanged.
            notifyItemClick(getAdapterPosition(), view);
        }
    }
}
