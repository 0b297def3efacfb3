/*
 * Shows a mixed list of header rows and selectable subset rows in a RecyclerView, where each
 * item's view type (0 header, 1 subset) picks both the holder that is created and the binding that
 * is applied. Tapping a subset row flips its selected flag in place, tells the optional listener,
 * and redraws only that row. setItems copies the given list into the adapter's own list and
 * redraws everything, while getSubsetIds reports the IDs of all subset rows in display order.
 */
package app.subsets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.IconResIds;
import app.ui.binding.IconLabelBinding;
import app.ui.binding.LabelBinding;

import com.belbeza.lucid.mobile.app.views.subsets.model.BaseItem;
import com.belbeza.lucid.mobile.app.views.subsets.model.HeaderItem;
import com.belbeza.lucid.mobile.app.views.subsets.model.SubsetItem;

import listeners.SubsetSelectionListener;

import java.util.ArrayList;
import java.util.List;

public class SubsetAdapter extends RecyclerView.Adapter {
  private final LayoutInflater inflater;
  private final Context context;
  /**
   * Owned list whose contents setItems replaces, so later changes to the caller's list do not
   * reach the adapter.
   */
  private List items = new ArrayList<>();
  private SubsetSelectionListener listener;

  public SubsetAdapter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  public List<Integer> getSubsetIds() {
    List<Integer> ids = new ArrayList<>();
    if (items != null) {
      for (BaseItem item : (List<BaseItem>) items) {
        // Only type-1 items are treated as SubsetItem, so the cast below relies on this check.
        if (item.getViewType() == 1) {
          ids.add(((SubsetItem) item).getSubset().getId());
        }
      }
    }

    return ids;
  }

  public void setListener(SubsetSelectionListener listener) {
    this.listener = listener;
  }

  /**
   * An empty list clears the adapter; a null list makes addAll throw before anything is redrawn.
   */
  public void setItems(List items) {
    this.items.clear();
    this.items.addAll(items);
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
    // Out-of-range positions throw here instead of failing later inside items.get.
    if (position < 0 || position >= getItemCount()) {
      throw new IllegalArgumentException();
    }

    return ((BaseItem) items.get(position)).getViewType();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    switch (getItemViewType(position)) {
      case 0:
        bindHeaderViewHolder((HeaderViewHolder) holder, position);
        break;

      case 1:
        bindSubsetViewHolder((SubsetViewHolder) holder, position);
        break;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case 0:
        return createHeaderViewHolder(parent, viewType);

      case 1:
        return createSubsetViewHolder(parent, viewType);
    }

    // Any view type other than 0 or 1 has no layout and is rejected.
    throw new IllegalArgumentException();
  }

  private void bindHeaderViewHolder(HeaderViewHolder holder, int position) {
    BaseItem baseItem = (BaseItem) items.get(position);
    // Re-checks the type so a holder is never bound to an item of the other kind; the row is
    // simply left as it was.
    if (baseItem.getViewType() != 0) {
      return;
    }

    HeaderItem item = (HeaderItem) baseItem;
    holder.binding.textView.setText(item.getName());
  }

  private void bindSubsetViewHolder(SubsetViewHolder holder, int position) {
    BaseItem baseItem = (BaseItem) items.get(position);
    if (baseItem.getViewType() != 1) {
      return;
    }

    SubsetItem item = (SubsetItem) baseItem;
    holder.binding.textView.setText(item.getSubset().getName());
    // The icon mirrors the item's current flag, so rebinding after a toggle swaps it.
    holder.binding.iconView.setImageDrawable(ContextCompat.getDrawable(context, item.isSelected() ? IconResIds.selectedIcon : IconResIds.unselectedIcon));
  }

  private HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
    LabelBinding binding = LabelBinding.inflate(inflater, parent, false);
    HeaderViewHolder holder = new HeaderViewHolder(binding);

    return holder;
  }

  private SubsetViewHolder createSubsetViewHolder(ViewGroup parent, int viewType) {
    IconLabelBinding binding = IconLabelBinding.inflate(inflater, parent, false);
    SubsetViewHolder holder = new SubsetViewHolder(binding);
    // The click listener is attached once per holder rather than on every bind, so it looks up the
    // holder's position at click time.
    holder.binding.contentLayout.setOnClickListener(view -> onSubsetClicked(holder, view));

    return holder;
  }

  private void onSubsetClicked(SubsetViewHolder holder, View v) {
    int position = holder.getAdapterPosition();
    // NO_POSITION means the row no longer matches the adapter data, so such clicks are dropped.
    if (position != RecyclerView.NO_POSITION) {
      toggleSelection(position);
    }
  }

  private void toggleSelection(int position) {
    BaseItem baseItem = (BaseItem) items.get(position);
    if (baseItem.getViewType() != 1) {
      return;
    }

    SubsetItem item = (SubsetItem) baseItem;
    // Inverts the stored flag; after deselecting, the listener receives the subset ID with false.
    boolean selected = !item.isSelected();
    item.setSelected(selected);

    if (listener != null) {
      listener.onSubsetSelectionChanged(item.getSubset().getId(), selected);
    }

    // Rebinds only this row so its icon shows the new state.
    notifyItemChanged(position);
  }

  public static class HeaderViewHolder extends RecyclerView.ViewHolder {
    LabelBinding binding;

    public HeaderViewHolder(LabelBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }

  public static class SubsetViewHolder extends RecyclerView.ViewHolder {
    IconLabelBinding binding;

    public SubsetViewHolder(IconLabelBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }
}
