/*
 * Renders menu items in a RecyclerView, choosing one of five row layouts from each item's view
 * type and binding it through the matching ViewHolder inner class. The adapter is also its own
 * DataSource, and getItemCount delegates to getDataCount. Clicks on action, button and link rows,
 * and checked changes on toggle rows, go to a single MenuItemListener with the adapter position
 * and item. A toggle change first writes the new value back into its ToggleMenuItem. setItems
 * replaces the contents of the adapter's own list in place.
 */
package menu.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.views.menu.model.ActionMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.ButtonMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.HeaderMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.LinkMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.ToggleMenuItem;

import app.core.LayoutIds2;
import app.core.ViewIds;
import app.ui.binding.ButtonFrameBinding2;
import app.ui.binding.FrameTextBinding3;
import app.ui.binding.ImageTextRowBinding;
import app.ui.binding.RelativeHeaderBinding;
import app.ui.binding.SwitchRowBinding;
import app.ui.data.DataSource;
import mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter implements DataSource {

    private final Context context;

    /**
     * The adapter's own list, never reassigned in this class; setItems copies the given elements
     * into it, so later structural changes to the caller's list do not reach the adapter.
     */
    private List items = new ArrayList();
    /**
     * Null until setListener is called; clicks are dropped while it is null.
     */
    private MenuItemListener listener;

    public MenuAdapter(Context context) {
        this.context = context;
    }

    // DataSource Implementation
    @Override
    public int getDataCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public BaseMenuItem getDataItemAt(int position) {
        // Returns null for any position outside 0 to count-1, including -1.
        return position >= 0 && position < getDataCount() ? (BaseMenuItem) items.get(position) : null;
    }

    // Adapter Implementation
    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The item supplies its own view type, so the codes its classes return must match the
        // cases in onCreateViewHolder and onBindViewHolder.
        return getDataItemAt(position).getViewType();
    }

    // View types: 0 header, 1 action, 2 button, 3 toggle, 4 link
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A type with no case here is simply not bound, but onCreateViewHolder already rejects
        // such a type, so it fails when its holder is created.
        switch (getItemViewType(position)) {
            case 0:
                bindHeaderItem((HeaderViewHolder) holder, position);
                break;
            case 1:
                bindActionItem((ActionViewHolder) holder, position);
                break;
            case 2:
                bindButtonItem((ButtonViewHolder) holder, position);
                break;
            case 3:
                bindToggleItem((ToggleViewHolder) holder, position);
                break;
            case 4:
                bindLinkItem((LinkViewHolder) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return createHeaderViewHolder(parent, LayoutIds2.menuHeaderItem);
            case 1:
                return createActionViewHolder(parent, LayoutIds2.menuActionItem);
            case 2:
                return createButtonViewHolder(parent, LayoutIds2.menuButtonItem);
            case 3:
                return createToggleViewHolder(parent, LayoutIds2.menuToggleItem);
            case 4:
                return createLinkViewHolder(parent, LayoutIds2.menuLinkItem);
            default:
                // Any code outside 0 to 4 throws here.
                throw new IllegalArgumentException("unknown view type: " + viewType);
        }
    }

    /**
     * Each bind method checks the item's view type again before casting and throws
     * IllegalArgumentException when it does not match the holder.
     */
    private void bindHeaderItem(HeaderViewHolder holder, int position) {
        BaseMenuItem item = getDataItemAt(position);
        if (item.getViewType() == 0) holder.bind((HeaderMenuItem) item);
        else throw new IllegalArgumentException();
    }

    private void bindActionItem(ActionViewHolder holder, int position) {
        BaseMenuItem item = getDataItemAt(position);
        if (item.getViewType() == 1) holder.bind((ActionMenuItem) item);
        else throw new IllegalArgumentException();
    }

    private void bindButtonItem(ButtonViewHolder holder, int position) {
        BaseMenuItem item = getDataItemAt(position);
        if (item.getViewType() == 2) holder.bind((ButtonMenuItem) item);
        else throw new IllegalArgumentException();
    }

    private void bindLinkItem(LinkViewHolder holder, int position) {
        BaseMenuItem item = getDataItemAt(position);
        if (item.getViewType() == 4) holder.bind((LinkMenuItem) item);
        else throw new IllegalArgumentException();
    }

    private void bindToggleItem(ToggleViewHolder holder, int position) {
        BaseMenuItem item = getDataItemAt(position);
        if (item.getViewType() == 3) holder.bind((ToggleMenuItem) item);
        else throw new IllegalArgumentException();
    }

    private HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int layoutResId) {
        FrameTextBinding3 binding = FrameTextBinding3.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new HeaderViewHolder(binding);
    }

    private ActionViewHolder createActionViewHolder(ViewGroup parent, int layoutResId) {
        RelativeHeaderBinding binding = RelativeHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ActionViewHolder(binding);
    }

    private ButtonViewHolder createButtonViewHolder(ViewGroup parent, int layoutResId) {
        ButtonFrameBinding2 binding = ButtonFrameBinding2.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ButtonViewHolder(binding);
    }

    private ToggleViewHolder createToggleViewHolder(ViewGroup parent, int layoutResId) {
        SwitchRowBinding binding = SwitchRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ToggleViewHolder(binding);
    }

    private LinkViewHolder createLinkViewHolder(ViewGroup parent, int layoutResId) {
        ImageTextRowBinding binding = ImageTextRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new LinkViewHolder(binding);
    }

    // Helper Methods
    private void dispatchItemClick(int position) {
        // Positions come from getAdapterPosition at click time; when that is -1 (the holder is not
        // bound), getDataItemAt returns null and the listener receives -1 with a null item.
        if (listener != null) listener.onItemClick(position, getDataItemAt(position));
    }

    private void updateToggleValue(int position, boolean checked) {
        BaseMenuItem item = getDataItemAt(position);
        // Only ToggleMenuItem instances are updated; a null item or any other type fails the
        // instanceof test and is ignored.
        if (item instanceof ToggleMenuItem) ((ToggleMenuItem) item).setValue(checked);
    }

    // Public Methods
    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    public void setListener(MenuItemListener listener) {
        this.listener = listener;
    }

    // View Holders
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        FrameTextBinding3 binding;

        public HeaderViewHolder(FrameTextBinding3 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(HeaderMenuItem item) {
            binding.messageText.setText(item.getTitle());
        }
    }

    public class ActionViewHolder extends RecyclerView.ViewHolder {

        RelativeHeaderBinding binding;

        public ActionViewHolder(RelativeHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The whole row is clickable for action rows, whereas button rows respond only to the
            // button itself.
            itemView.setOnClickListener(this::onClick);
        }

        private void onClick(View view) {
            // The position is read when the click happens rather than captured at bind time, so a
            // rebound holder reports its current position.
            dispatchItemClick(getAdapterPosition());
        }

        public void bind(ActionMenuItem item) {
            binding.title.setText(item.getTitle());
            binding.subtitle.setText(item.getHint());
            // The subtitle is hidden when the hint has no content and shown otherwise, so recycled
            // rows don't keep an earlier state.
            binding.subtitle.setVisibility(StringUtils.hasContent(item.getHint()) ? View.VISIBLE : View.GONE);
            // An icon id of -1 means no icon; the image is hidden explicitly so a recycled row
            // does not keep the previous item's icon.
            if (item.getIconId() != -1) {
                binding.image.setImageResource(item.getIconId());
                binding.image.setVisibility(View.VISIBLE);
            } else  binding.image.setVisibility(View.GONE);
        }
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder {

        ButtonFrameBinding2 binding;

        public ButtonViewHolder(ButtonFrameBinding2 binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.button.setOnClickListener(this::onClick);
        }

        private void onClick(View view) {
            dispatchItemClick(getAdapterPosition());
        }

        public void bind(ButtonMenuItem item) {
            // The action id is stored as a tag on the button; the click handler itself reports
            // only the position.
            binding.button.setTag(ViewIds.tagActionId, item.getActionId());
            binding.button.setText(item.getText());
        }
    }

    public class ToggleViewHolder extends RecyclerView.ViewHolder {

        SwitchRowBinding binding;

        public ToggleViewHolder(SwitchRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Tapping the row flips the switch, and the switch's own listener set in bind then
            // reports the change, so row taps and switch taps take the same path.
            itemView.setOnClickListener((view) -> toggleOnClick(binding, view));
        }

        private void toggleOnClick(SwitchRowBinding binding, View view) {
            boolean checked = binding.toggleSwitch.isChecked(); binding.toggleSwitch.setChecked(!checked);
        }

        private void handleCheckedChange(CompoundButton view, boolean checked) {
            // The new value is written into the item before the click is dispatched, so the
            // listener sees the updated value.
            int position = getAdapterPosition(); dispatchToggleStatic(MenuAdapter.this, position, checked); dispatchItemClickStatic(MenuAdapter.this, position);
        }

        public void bind(ToggleMenuItem item) {
            binding.primaryText.setText(item.getTitle());
            binding.secondaryText.setText(item.getHint());
            binding.secondaryText.setVisibility(StringUtils.hasContent(item.getHint()) ? View.VISIBLE : View.GONE);
            // The switch is set before the listener is reattached, and the listener from the last
            // bind is cleared first so it cannot fire for the recycled row.
            binding.toggleSwitch.setOnCheckedChangeListener(null);
            binding.toggleSwitch.setChecked(item.isValue());  binding.toggleSwitch.setOnCheckedChangeListener((view, checked) -> handleCheckedChange(view, checked));
        }
    }

    public class LinkViewHolder extends RecyclerView.ViewHolder {

        ImageTextRowBinding binding;

        public LinkViewHolder(ImageTextRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            itemView.setOnClickListener(this::onClick);
        }

        private void onClick(View view) {
            dispatchItemClick(getAdapterPosition());
        }

        public void bind(LinkMenuItem item) {
            binding.title.setText(item.getTitle());
            // Same -1 convention as action rows: the icon is hidden explicitly when the item has
            // none.
            if (item.getIconId() != -1) {
                binding.icon.setImageResource(item.getIconId());
                binding.icon.setVisibility(View.VISIBLE);
            } else  binding.icon.setVisibility(View.GONE);
        }
    }

    /**
     * Static forwarder that calls the private click dispatch on the given adapter;
     * ToggleViewHolder uses it.
     */
    static void dispatchItemClickStatic(MenuAdapter instance, int position) {
        instance.dispatchItemClick(position);
    }

    /**
     * Static forwarder that writes a toggle's new value through the given adapter's private
     * helper.
     */
    static void dispatchToggleStatic(MenuAdapter instance, int position, boolean checked) {
        instance.updateToggleValue(position, checked);
    }
}
