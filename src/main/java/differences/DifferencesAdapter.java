/*
 * Feeds a RecyclerView either with difference rows drawn from a DataSource or with one placeholder
 * row instead. While showPlaceholder is set, the item count is one and every position gets the
 * placeholder view type. Otherwise the count follows the data source and each row is bound from
 * its ResultItem. Each result row stores its entity id as a view tag and forwards clicks, with the
 * current adapter position, to the item listener if one is set. None of the setters notifies the
 * RecyclerView, so a refresh has to be triggered separately after changing state.
 */
package differences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.FrameTwoTextBinding;

import com.belbeza.lucid.mobile.app.views.differences.model.ResultItem;

import app.core.BoolResIds;
import app.core.LayoutIds;
import app.core.ViewIds;

import app.ui.data.DataSource;

import listeners.ItemListener;

import recycler.ItemViewHolder;

import app.support.HtmlText;
import app.support.ResourceUtils;

public class DifferencesAdapter extends RecyclerView.Adapter
{
	private static final int ITEM_VIEW_RESULT = 0;
	private static final int ITEM_VIEW_PLACEHOLDER = 1;

	private ItemListener listener;

	private DataSource dataSource;
	private boolean showPlaceholder = false;

	private final LayoutInflater inflater;

	public DifferencesAdapter(Context context)
	{
		this.inflater = LayoutInflater.from(context);
	}

	private void bindItem(ResultViewHolder vh, int position)
	{
		// Assumes every data item at a result position is a ResultItem; any other type makes this
		// cast fail.
		ResultItem item = (ResultItem) dataSource.getDataItemAt(position);
		vh.itemView.setTag(ViewIds.entityIdTag, item.getEntityId());
		// The resource flag decides whether entity names are parsed as HTML markup or shown as
		// plain text.
		if (ResourceUtils.getBoolean2(BoolResIds.htmlEntityNames))
		{
			vh.binding.secondaryText.setText(HtmlText.toSpanned(item.getEntityName()));
		}
		else
		{
			vh.binding.secondaryText.setText(item.getEntityName());
		}
		vh.binding.primaryText.setText(item.getDifferenceText());
	}

	/**
	 * viewType is unused here; the layout comes from the generated binding, not from the id that
	 * onCreateViewHolder passes.
	 */
	private ResultViewHolder createResultHolder(ViewGroup parent, int viewType)
	{
		FrameTwoTextBinding binding = FrameTwoTextBinding.inflate(inflater, parent, false);
		return new ResultViewHolder(binding);
	}

	private ItemViewHolder createPlaceholderHolder(ViewGroup parent, int layoutId)
	{
		// Uses an inflater built from the parent's context rather than the one stored at
		// construction.
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(layoutId, parent, false);
		return new ItemViewHolder(view);
	}

	private void notifyItemClick(int position, View v)
	{
		if (listener != null)
		{
			listener.onItemClick(position, v);
		}
	}

	// region api
	public void setDataSource(DataSource dataSource)
	{
		this.dataSource = dataSource;
	}

	public void setItemClickListener(ItemListener listener)
	{
		this.listener = listener;
	}

	public void setShowPlaceholder(boolean showPlaceholder)
	{
		this.showPlaceholder = showPlaceholder;
	}
	// endregion

	// region RecyclerView.Adapter implementation
	@Override
	public int getItemCount()
	{
		if (showPlaceholder)
		{
			return 1;
		}
		// With no data source set yet, the list is empty rather than failing.
		return (dataSource != null) ? dataSource.getDataCount() : 0;
	}

	@Override
	public int getItemViewType(int position)
	{
		if (showPlaceholder)
		{
			return ITEM_VIEW_PLACEHOLDER;
		}
		return ITEM_VIEW_RESULT;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
	{
		switch (getItemViewType(position))
		{
			case ITEM_VIEW_RESULT:
				bindItem((ResultViewHolder) viewHolder, position);
				break;
			case ITEM_VIEW_PLACEHOLDER:
				// The placeholder view has nothing to bind.
				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		switch (viewType)
		{
			case ITEM_VIEW_RESULT:
				return createResultHolder(parent, LayoutIds.resultItem);
			case ITEM_VIEW_PLACEHOLDER:
				return createPlaceholderHolder(parent, LayoutIds.placeholderItem);
			default:
				// getItemViewType only ever returns the two types above, so any other value is
				// rejected.
				throw new IllegalArgumentException();
		}
	}
	// endregion

	public class ResultViewHolder extends RecyclerView.ViewHolder
	{
		FrameTwoTextBinding binding;

		public ResultViewHolder(FrameTwoTextBinding binding)
		{
			super(binding.getRoot());
			this.binding = binding;
			// The listener is attached once per holder, and the position is read at click time, so
			// a recycled holder reports the row it currently shows.
			this.itemView.setOnClickListener(view -> onItemClicked(view));
		}

		private void onItemClicked(View v)
		{
			DifferencesAdapter.this.notifyItemClick(getAdapterPosition(), v);
		}
	}
}
